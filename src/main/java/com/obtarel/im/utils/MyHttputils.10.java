package com.obtarel.im.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obtarel.im.R;
import com.obtarel.im.model.AlbumDateList;
import com.obtarel.im.model.AlbumDateListResponse;
import com.obtarel.im.model.AlbumInfo;
import com.obtarel.im.model.AlbumInfoResponse;
import com.obtarel.im.model.AlbumList;
import com.obtarel.im.model.AlbumListResponse;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.FootPointList;
import com.obtarel.im.model.FootPointListResponse;
import com.obtarel.im.model.HongbaoInfo;
import com.obtarel.im.model.HongbaoInfoResponse;
import com.obtarel.im.model.HongbaoLingquData;
import com.obtarel.im.model.HongbaoResultListResponse;
import com.obtarel.im.model.User;

public class MyHttputils {

    public interface CommonCallback<T> {
        void callback(T p0);
    }

    /**
     * 获取相册详细信息
     *
     * @param activity
     * @param id
     * @param callback
     */
    public static void getAlbumInfo(final Activity activity, String id,int page,int page_size, final CommonCallback callback) {

        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        int groupID = Integer.parseInt(id);
        HttpParams params = new HttpParams();
        params.put("token",user.getToken());
        params.put("album_group_id",groupID);
        params.put("page",page);
        params.put("page_size",page_size);
        Log.e("发布评论","发布评论 ");

        PostRequest<String> stringPostRequest = OkGo.<String>post("http://server.example/api/album/album_angle_lists").tag(activity).params(params).headers("Content-Type", "application/json");
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                AlbumInfoResponse info = new Gson().fromJson(response.body(), AlbumInfoResponse.class);
                if (isSucess(info, activity)) {

                    if (info.getData()!=null){

                        AlbumInfo data = info.getData();
                        if (data.getLists()!=null){
                            callback.callback(data.getLists());
                        }else {
                            callback.callback(null);
                        }
                    }else {
                        callback.callback(null);
                    }
                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                } else {

                    Log.e("获取用户信息", "获取用户信息失败====" + info.getDesc());
                    ToastUtil.show("" + info.getDesc());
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
     * 删除相册
     *
     * @param activity
     * @param id
     * @param callback
     */
    public static void deleteAlbum(final Activity activity, String id, final CommonCallback callback) {

        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        int groupID = Integer.parseInt(id);
        HttpParams params = new HttpParams();
        params.put("token",user.getToken());
        params.put("id",groupID);
        Log.e("发布评论","发布评论 ");

        PostRequest<String> stringPostRequest = OkGo.<String>post("http://server.example/api/album/del_album_group").tag(activity).params(params).headers("Content-Type", "application/json");
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                BaseResponse info = new Gson().fromJson(response.body(), BaseResponse.class);
                if (isSucess(info, activity)) {

                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    ToastUtil.show("" + info.getDesc());
                    callback.callback(1);
                } else {

                    Log.e("获取用户信息", "获取用户信息失败====" + info.getDesc());
                    ToastUtil.show("" + info.getDesc());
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
     * 删除相册中图片
     *
     * @param activity
     * @param photoId
     * @param callback
     */
    public static void deletePhotoFromAlbum(final Activity activity, String photoId, final CommonCallback callback) {

        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token",user.getToken());
        params.put("id",photoId);
        Log.e("删除相册中某张图片","删除相册中某张图片 photoId=="+photoId);

        PostRequest<String> stringPostRequest = OkGo.<String>post("http://server.example/api/album/del_album_pic").tag(activity).headers("Content-Type", "application/json").params(params);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                BaseResponse info = new Gson().fromJson(response.body(), BaseResponse.class);
                if (isSucess(info, activity)) {

                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    ToastUtil.show("" + info.getDesc());
                    callback.callback(1);
                } else {

                    Log.e("获取用户信息", "获取用户信息失败====" + info.getDesc());
                    ToastUtil.show("" + info.getDesc());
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
     * 修改相册
     * @param activity
     * @param id
     * @param callback
     */
    public static void modifyAlbum(final Activity activity, String id,String isSecret, String name,String image, final CommonCallback callback) {

        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        int groupID = Integer.parseInt(id);
        HttpParams params = new HttpParams();
        params.put("token",user.getToken());
        params.put("id",groupID);
        params.put("is_secret",isSecret);
        params.put("name",name);
        params.put("image",image);
        Log.e("修改相册","修改相册 "+"id=="+id+"is_secret=="+isSecret+"name==" +name +"image=="+image);

        PostRequest<String> stringPostRequest = OkGo.<String>post("http://server.example/api/Album/modidy_album_group").tag(activity).headers("Content-Type", "application/json").params(params);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                BaseResponse info = new Gson().fromJson(response.body(), BaseResponse.class);
                if (isSucess(info, activity)) {

                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    ToastUtil.show("" + info.getDesc());
                    callback.callback(1);
                } else {

                    Log.e("获取用户信息", "获取用户信息失败====" + info.getDesc());
                    ToastUtil.show("" + info.getDesc());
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
     * 获取相册日期列表
     * @param activity
     * @param friendId
     * @param callback
     */
    public static void getAlbumDateList(final Activity activity, String friendId,final CommonCallback callback) {

        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("friend_id",friendId);
        params.put("token",user.getToken());
        Log.e("发布评论","发布评论 ");

        PostRequest<String> stringPostRequest = OkGo.<String>post("http://server.example/api/album/album_datelists").tag(activity).params(params).headers("Content-Type", "application/json");
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                AlbumDateListResponse info = new Gson().fromJson(response.body(), AlbumDateListResponse.class);
                if (isSucess(info, activity)) {

                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    AlbumDateList data = info.getData();
                    if (data!=null&&data.getLists()!=null){
                        callback.callback(data.getLists());
                    }else {
                        callback.callback(null);
                    }

                } else {

                    Log.e("获取用户信息", "获取用户信息失败====" + info.getDesc());
                    ToastUtil.show("" + info.getDesc());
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
     * 获取相册列表
     * @param activity
     * @param friendId
     * @param callback
     */
    public static void getAlbumList(final Activity activity, String friendId,final CommonCallback callback) {

        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("friend_id",friendId);
        params.put("token",user.getToken());
        // a friend id selects that friend's albums, otherwise the own albums are listed
        String url = "http://server.example/api";
        if (friendId != null){
            url = url + "/Album/album_friend_group_lists";
        }else {
            url = url + "/Album/album_group_lists";
        }
        PostRequest<String> stringPostRequest = OkGo.<String>post(url).tag(activity).params(params).headers("Content-Type", "application/json");
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                AlbumListResponse info = new Gson().fromJson(response.body(), AlbumListResponse.class);
                if (isSucess(info, activity)) {

                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    AlbumList data = info.getData();
                    if (data!=null&&data.getLists()!=null){
                        callback.callback(data.getLists());
                    }else {
                        callback.callback(null);
                    }

                } else {

                    Log.e("获取用户信息", "获取用户信息失败====" + info.getDesc());
                    ToastUtil.show("" + info.getDesc());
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
     * 个人中心 足迹  type 1足迹   2表白墙   page 第几页   pageSize 一页几个
     *
     * @param activity
     * @param type
     * @param callback
     */
    public static void getPostList(final Activity activity, int type, String schoolId, int page, int pageSize, final CommonCallback callback) {

        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();

        String url = "/usercenter/my_footsign";
        if (type == 1) {
            url = "/usercenter/my_footsign";
        } else if (type == 2) {
            url = "/usercenter/my_wall";
        }
        params.put("token", user.getToken());
        params.put("page", page);
        params.put("page_size", pageSize);
        Log.e("发布评论", "发布评论 ");

        PostRequest<String> stringPostRequest = OkGo.<String>post("http://server.example/api" + url).tag(activity).params(params).headers("Content-Type", "application/json");
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                FootPointListResponse info = new Gson().fromJson(response.body(), FootPointListResponse.class);
                if (isSucess(info, activity)) {

                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    FootPointList data = info.getData();
                    if (data != null && data.getLists() != null) {
                        callback.callback(data.getLists());
                    } else {
                        callback.callback(null);
                    }

                } else {

                    Log.e("获取用户信息", "获取用户信息失败====" + info.getDesc());
                    ToastUtil.show("" + info.getDesc());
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
     * type 1 是足迹的赞  2 是表白墙的赞
     * schoolId 学校id
     * page 第几页
     * pageSize 一共几条
     *
     * @param activity
     * @param type
     * @param schoolId
     * @param page
     * @param pageSize
     * @param callback
     */
    public static void getZanList(final Activity activity, int type, String schoolId, int page, int pageSize, final CommonCallback callback) {

        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        String url = "/usercenter/my_footsign_zan";
        if (type == 1) {
            url = "/usercenter/my_footsign_zan";
        } else if (type == 2) {
            url = "/usercenter/my_schoolwall_zan";
            if (!TextUtils.isEmpty(schoolId)) {
                int schooleID = Integer.parseInt(schoolId);
                params.put("school_id", schooleID);
            }
        }
        params.put("token", user.getToken());
        params.put("page", page);
        params.put("page_size", pageSize);
        Log.e("发布评论", "发布评论 ");

        PostRequest<String> stringPostRequest = OkGo.<String>post("http://server.example/api" + url).tag(activity).params(params).headers("Content-Type", "application/json");
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                FootPointListResponse info = new Gson().fromJson(response.body(), FootPointListResponse.class);
                if (isSucess(info, activity)) {

                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    FootPointList data = info.getData();
                    if (data != null && data.getLists() != null) {
                        callback.callback(data.getLists());
                    } else {
                        callback.callback(null);
                    }

                } else {

                    Log.e("获取用户信息", "获取用户信息失败====" + info.getDesc());
                    ToastUtil.show("" + info.getDesc());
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
     * 红包发布领取列表
     *
     * @param activity
     * @param redID
     * @param callback
     */
    public static void hongbaoResultList(final Activity activity, int redID, final CommonCallback callback) {

        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("red_id", redID);
        Log.e("发布评论", "发布评论 ");

        PostRequest<String> stringPostRequest = OkGo.<String>post("http://server.example/api/footsign/red_packet_getlist").tag(activity).params(params).headers("Content-Type", "application/json");
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                HongbaoResultListResponse info = new Gson().fromJson(response.body(), HongbaoResultListResponse.class);
                if (isSucess(info, activity)) {

                    HongbaoLingquData data = info.getData();

                    callback.callback(data);

                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());

                } else {

                    Log.e("获取用户信息", "获取用户信息失败====" + info.getDesc());
                    ToastUtil.show("" + info.getDesc());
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
     * 红包详情
     * @param activity
     * @param redID
     * @param callback
     */
    public static void hongbaoInfo(final Activity activity, int redID, final CommonCallback callback) {

        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token",user.getToken());
        params.put("red_id",redID);
        Log.e("发布评论","发布评论 ");

        PostRequest<String> stringPostRequest = OkGo.<String>post("http://server.example/api/footsign/red_packet_detail").tag(activity).params(params).headers("Content-Type", "application/json");
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                HongbaoInfoResponse info = new Gson().fromJson(response.body(), HongbaoInfoResponse.class);
                if (isSucess(info, activity)) {

                    HongbaoInfo data = info.getData();
                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    callback.callback(data);
                } else {

                    Log.e("获取用户信息", "获取用户信息失败====" + info.getDesc());
                    ToastUtil.show("" + info.getDesc());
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
