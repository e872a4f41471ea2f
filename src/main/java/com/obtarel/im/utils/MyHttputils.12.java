package com.obtarel.im.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obtarel.im.R;
import com.obtarel.im.model.ArticleList;
import com.obtarel.im.model.ArticleListResponse;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.FootPointList;
import com.obtarel.im.model.FootPointListResponse;
import com.obtarel.im.model.LWTandZQDynamicBean;
import com.obtarel.im.model.SchoolWallCategoryList;
import com.obtarel.im.model.SchoolWallCategoryListResponse;
import com.obtarel.im.model.User;

/**
 * Network helpers that post and load school wall, footprint and article data,
 * and report results through callbacks.
 */
public class MyHttputils {
    /**
     * Receives a list or null from the loaders, or mixed types from setLWTandZQDynamic. Callers
     * must cast to the type that method delivers.
     */
    public interface CommonCallback<T> {
        void callback(T object);
    }

    /**
     * Every IntegerCallback caller here reports 1 for success and -1 for a failed response or a
     * request error.
     */
    public interface IntegerCallback {
        void callback(int value);
    }

    /**
     * 足迹
     * @param activity
     * @param fenwei
     * @param red_id
     * @param images
     */
    public static void postFootPoint(final Activity activity,final int fenwei, int red_id, String images,String video,String video_image, final String address, String longitude, String latitude, String content,final IntegerCallback integerCallback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null){
            // Returning here, or on the token/school-id check below, sends nothing and never calls
            // integerCallback, so the caller gets no success or failure signal.
            return;
        }
        if (user.getToken() == null || user.getSchool_id() == null){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("red_id",red_id);
        params.put("images",images);
        params.put("video_url",video);
        params.put("video_image",video_image);
        params.put("address",address);
        // The server key is "fanwei" while the parameter is named fenwei. The two must stay as
        // they are for the request to match.
        params.put("fanwei",fenwei);
        params.put("longitude",longitude);
        params.put("latitude",latitude);
        params.put("content",content);
        Log.e("发布足签", "发布足签 fanwei==" + fenwei
                + " ,images==" + images
                + " ,video_url==" + video
                + " ,address==" + address
                + " ,longitude==" + longitude
                + " ,latitude==" + latitude
                + " ,content==" + content);
        // Tagging with the activity lets OkGo cancel this request together with others under the
        // same tag.
        OkGo.<String>post("https://api.server.example/api/footsign/add_footsign").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                BaseResponse downloadResponse = gson.fromJson(response.body(), BaseResponse.class);
                if (isSucess(downloadResponse,activity))
                {
                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    ToastUtil.show("" +downloadResponse.getDesc());
                    integerCallback.callback(1);
                }else
                {
                    Log.e("获取用户信息", "获取用户信息失败====" + downloadResponse.getDesc());
                    ToastUtil.show("" +downloadResponse.getDesc());
                    integerCallback.callback(-1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                // Errors show the 500 message for any failed request, whatever the actual cause.
                ToastUtil.show(R.string.error_500);
                integerCallback.callback(-1);
            }
        });
    }

    /**
     * 发布校园墙
     * @param activity
     * @param tab_id
     * @param images
     * @param video
     * @param video_image
     * @param address
     * @param longitude
     * @param latitude
     * @param content
     */
    public static void postXYQ(final Activity activity, String tab_id, String images,String video,String video_image, final String address, String longitude, String latitude, String content,final IntegerCallback integerCallback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null){
            return;
        }
        if (user.getToken() == null || user.getSchool_id() == null){
            return;
        }
        // Both the stored school id and tab_id must be decimal integer strings. Integer.parseInt
        // throws NumberFormatException before any request is built, and that exception reaches the
        // caller with no callback.
        int school_id = Integer.parseInt(user.getSchool_id());
        int id = Integer.parseInt(tab_id);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        // School id and category id go out as ints after parsing, while the media and location
        // fields go out as the strings given.
        params.put("school_id",school_id);
        params.put("category_id",id);
        params.put("images",images);
        params.put("video_url",video);
        params.put("video_image",video_image);
        params.put("address",address);
        params.put("longitude",longitude);
        params.put("latitude",latitude);
        params.put("content",content);
        Log.e("发布校园墙", "发布校园墙 school_id==" + school_id
                + " ,category_id==" + tab_id
                + " ,images==" + images
                + " ,video_url==" + video
                + " ,address==" + address
                + " ,longitude==" + longitude
                + " ,latitude==" + latitude
                + " ,content==" + content);
        OkGo.<String>post("https://api.server.example/api/schoolwall/add_schoolwall").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                BaseResponse downloadResponse = gson.fromJson(response.body(), BaseResponse.class);
                if (isSucess(downloadResponse,activity))
                {
                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    ToastUtil.show("" +downloadResponse.getDesc());
                    integerCallback.callback(1);
                }else
                {
                    Log.e("获取用户信息", "获取用户信息失败====" + downloadResponse.getDesc());
                    ToastUtil.show("" +downloadResponse.getDesc());
                    integerCallback.callback(-1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                ToastUtil.show(R.string.error_500);
                integerCallback.callback(-1);
            }
        });
    }

    public static void dianzan(final Activity activity, String source, String info_id,final IntegerCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null){
            return;
        }
        if (user.getToken() == null || user.getSchool_id() == null){
            return;
        }
        // School id is parsed before the footsign check, so the user's school id must still be a
        // numeric string even when it is then replaced by 0.
        int school_id = Integer.parseInt(user.getSchool_id());

        // footprints are not tied to a school
        if (source.equals("footsign")){
            // School id 0 is sent for footsign likes, matching the note above.
            school_id = 0;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("source",source);
        params.put("info_id",info_id);
        params.put("school_id",school_id);
        Log.e("校园墙点赞", "点赞 info_id==" + info_id
                + " ,source==" + source
                + " ,school_id==" + school_id);
        OkGo.<String>post("https://api.server.example/api/schoolwall/add_zan").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                BaseResponse downloadResponse = gson.fromJson(response.body(), BaseResponse.class);
                if (isSucess(downloadResponse, activity)) {
                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    // Success reports 1 without a toast; only failures show the server's desc.
                    callback.callback(1);
                } else {
                    Log.e("获取用户信息", "获取用户信息失败====" + downloadResponse.getDesc());
                    ToastUtil.show("" + downloadResponse.getDesc());
                    callback.callback(-1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                ToastUtil.show(R.string.error_500);
                callback.callback(-1);
            }
        });
    }

    /**
     * Only a logged-in user is required. No token or other parameter is sent with this request.
     */
    public static void getSchoolWallCategoryLists(final Activity activity,final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null){
            return;
        }
        OkGo.<String>post("https://api.server.example/api/schoolwall/school_category_lists").tag(activity).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                SchoolWallCategoryListResponse downloadResponse = gson.fromJson(response.body(), SchoolWallCategoryListResponse.class);
                if (isSucess(downloadResponse,activity))
                {
                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    SchoolWallCategoryList articleList = downloadResponse.getData();
                    if (articleList != null){
                        if (articleList.getLists() != null){
                            // One null reaches the callback for a missing data object, a missing
                            // list, a server-side failure and a network error alike. Callers
                            // cannot tell these apart.
                            callback.callback(articleList.getLists());
                        }else{
                            callback.callback(null);
                        }
                    }else{
                        callback.callback(null);
                    }
                }else
                {
                    Log.e("获取用户信息", "获取用户信息失败====" + downloadResponse.getDesc());
                    ToastUtil.show("" +downloadResponse.getDesc());
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                ToastUtil.show(R.string.error_500);
                callback.callback(null);
            }
        });
    }

    /**
     * 首页校园墙逻辑
     * @param activity
     * @param schoolId
     * @param categoryId
     */
    public static void getSchoolWallList(final Activity activity, String schoolId, String categoryId,int page,int pageSize,final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null){
            return;
        }
        if (user.getToken() == null || user.getSchool_id() == null){
            return;
        }
        // CategoryId must be a decimal integer string, or parseInt throws before the request is
        // sent.
        int category_id = Integer.parseInt(categoryId);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("category_id",category_id);
        // School id is sent as the caller passed it, not the logged-in user's school id. That
        // stored id is still required to be non-null by the check above.
        params.put("school_id",schoolId);
        params.put("page",page);
        params.put("page_size",pageSize);
        Log.e("首页", "获取校园墙====" + "category_id==" + category_id
                + " ,schoolId==" + schoolId
                + " , page==" + page
                + " ,page_size==" + pageSize);
        OkGo.<String>post("https://api.server.example/api/schoolwall/schoolwall_home").tag(activity).headers("Content-Type", "application/json").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                // The school wall home response is read with the footprint list model, so both
                // endpoints must share that shape.
                FootPointListResponse downloadResponse = gson.fromJson(response.body(), FootPointListResponse.class);
                if (isSucess(downloadResponse,activity))
                {
                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    FootPointList articleList = downloadResponse.getData();
                    if (articleList != null){
                        if (articleList.getLists() != null){
                            callback.callback(articleList.getLists());
                        }else{
                            callback.callback(null);
                        }
                    }else{
                        callback.callback(null);
                    }
                }else
                {
                    Log.e("获取用户信息", "获取用户信息失败====" + downloadResponse.getDesc());
                    ToastUtil.show("" +downloadResponse.getDesc());
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                ToastUtil.show(R.string.error_500);
                callback.callback(null);
            }
        });
    }



    /**
     * 不感兴趣设置；type 为 "0" 时回调返回的数据，否则回调 1
     * @param activity
     * @param uid
     * @param type
     * @param home_type
     * @param callback
     */
    public static void setLWTandZQDynamic(final Activity activity, String uid, String type,String home_type,final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null){
            return;
        }
        if (user.getToken() == null || user.getSchool_id() == null){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("uid",uid);
        params.put("type",type);
        params.put("home_type",home_type);
        Log.e("首页", "setLWTandZQDynamic ====" + "uid==" + uid
                + " ,type==" + type
                + " , home_type==" + home_type);
        OkGo.<String>post("https://api.server.example/api/index/uninterested").tag(activity).headers("Content-Type", "application/json").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                LWTandZQDynamicBean downloadResponse = gson.fromJson(response.body(), LWTandZQDynamicBean.class);
                if (isSucess(downloadResponse, activity)) {
                    Log.e("动态可见性", "setLWTandZQDynamic====" + response.body().toString());
                    // Callback payload type depends on type: a LWTandZQDynamicBean.DataBean when
                    // type is "0", the Integer 1 for any other type, and null on a failed or
                    // errored request. When type is "0" and the data is null, only a toast is
                    // shown and the callback is never called. Writing "0".equals(type) also keeps
                    // a null type off the equals call.
                    if ("0".equals(type)) {
                        LWTandZQDynamicBean.DataBean articleList = downloadResponse.getData();
                        if (articleList != null) {
                            callback.callback(articleList);
                        } else {
                            // This path shows a toast but invokes no callback, so callers waiting
                            // on type "0" get nothing.
                            ToastUtil.show("后端返回我加入过的用户数据为空");
                        }
                    } else {
                        // The Integer 1 confirms a non-"0" type was accepted.
                        callback.callback(1);
                    }
                }else
                {
                    Log.e("动态可见性", "setLWTandZQDynamic====" + downloadResponse.getDesc());
                    ToastUtil.show("" +downloadResponse.getDesc());
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                ToastUtil.show(R.string.error_500);
                callback.callback(null);
            }
        });
    }

    /**
     * 首页足迹逻辑
     * @param activity
     * @param lat
     * @param lng
     * @param page
     * @param page_size
     */
    public static void getFootPointList(final Activity activity, String lat, String lng,int page,int page_size,final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null){
            return;
        }
        if (user.getToken() == null || user.getSchool_id() == null){
            return;
        }
        // The dialog is shown before the request and dismissed first thing in both onSuccess and
        // onError, so every completed request closes it.
        final Dialog progressDialog = ProgressUtil.createDialog(activity, activity.getResources().getString(R.string.loading_tips2), false);
        progressDialog.show();
        // School id is parsed only for the log line below and is not sent with this request, but
        // it must still be numeric or parseInt throws.
        int schoolId = Integer.parseInt(user.getSchool_id());
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("lat",lat);
        params.put("lng",lng);
        params.put("page",page);
        params.put("page_size",page_size);
        Log.e("首页", "获取校园墙====" + "lat==" + lat
                + " ,lng==" + lng + " ,schoolId==" +
                schoolId + " , page==" + page + " ,page_size==" + page_size);
        OkGo.<String>post("https://api.server.example/api/footsign/footsign_home").tag(activity).headers("Content-Type", "application/json").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                Gson gson = new Gson();
                FootPointListResponse downloadResponse = gson.fromJson(response.body(), FootPointListResponse.class);
                if (isSucess(downloadResponse,activity))
                {
                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    FootPointList articleList = downloadResponse.getData();
                    if (articleList != null){
                        if (articleList.getLists() != null){
                            callback.callback(articleList.getLists());
                        }else{
                            callback.callback(null);
                        }
                    }else{
                        callback.callback(null);
                    }
                }else
                {
                    // Unlike the other requests, failure here shows no toast; the caller only sees
                    // null.
                    Log.e("获取用户信息", "获取用户信息失败====" + downloadResponse.getDesc());
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                progressDialog.dismiss();
                Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                callback.callback(null);
            }
        });
    }

    /**
     * 设置校园墙背景
     * @param activity
     * @param action_type
     */
    public static void modifySchoolWallbackground(final Activity activity, String action_type,final IntegerCallback intCb) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null){
            return;
        }
        // Only the token is required here; a missing school id does not block this request.
        if (user.getToken() == null){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        // The action_type argument is sent under the key "image".
        params.put("image",action_type);
        OkGo.<String>post("https://api.server.example/api/schoolwall/modify_background").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                BaseResponse downloadResponse = gson.fromJson(response.body(), BaseResponse.class);
                if (isSucess(downloadResponse,activity))
                {
                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    ToastUtil.show("" +downloadResponse.getDesc());
                    intCb.callback(1);
                }else
                {
                    Log.e("获取用户信息", "获取用户信息失败====" + downloadResponse.getDesc());
                    ToastUtil.show("" +downloadResponse.getDesc());
                    intCb.callback(-1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                ToastUtil.show(R.string.error_500);
                intCb.callback(-1);
            }
        });
    }

    /**
     * 获取文章列表
     * @param activity
     * @param categoryId
     */
    public static void getArticleList(final Activity activity, String categoryId,final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null){
            return;
        }
        // Only the school id is checked before building the request. Both it and categoryId must
        // be decimal integer strings for parseInt.
        if (user.getSchool_id() == null){
            return;
        }
        Log.e("首页", "获取学校====" + user.getSchool_id());
        int school_id = Integer.parseInt(user.getSchool_id());
        int category_id = Integer.parseInt(categoryId);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("school_id",school_id);
        params.put("category_id",category_id);
        // Sent without the JSON Content-Type header the other requests set.
        OkGo.<String>post("https://api.server.example/api/articles/article_list").tag(activity).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                ArticleListResponse downloadResponse = gson.fromJson(response.body(), ArticleListResponse.class);
                if (isSucess(downloadResponse,activity))
                {
                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    ArticleList articleList = downloadResponse.getData();
                    if (articleList != null){
                        if (articleList.getLists() != null){
                            callback.callback(articleList.getLists());
                        }else{
                            callback.callback(null);
                        }
                    }else{
                        callback.callback(null);
                    }
                }else
                {
                    Log.e("获取用户信息", "获取用户信息失败====" + downloadResponse.getDesc());
                    ToastUtil.show("" +downloadResponse.getDesc());
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                ToastUtil.show(R.string.error_500);
                callback.callback(null);
            }
        });
    }
}
