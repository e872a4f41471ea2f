package com.obtarel.im.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obtarel.im.R;
import com.obtarel.im.SplashActivity;
import com.obtarel.im.model.AlbumDateList;
import com.obtarel.im.model.AlbumDateListResponse;
import com.obtarel.im.model.AlbumInfo;
import com.obtarel.im.model.AlbumInfoResponse;
import com.obtarel.im.model.AlbumList;
import com.obtarel.im.model.AlbumListResponse;
import com.obtarel.im.model.AlbumZhouList;
import com.obtarel.im.model.AlbumZhouListResponse;
import com.obtarel.im.model.ArticleDetail;
import com.obtarel.im.model.ArticleDetailResponse;
import com.obtarel.im.model.ArticleList;
import com.obtarel.im.model.ArticleListResponse;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.CashHistoryList;
import com.obtarel.im.model.CashHistoryListResponse;
import com.obtarel.im.model.CategoryList;
import com.obtarel.im.model.CategoryListResponse;
import com.obtarel.im.model.ChartState;
import com.obtarel.im.model.ChartStateResponse;
import com.obtarel.im.model.CheckVersion;
import com.obtarel.im.model.Comment;
import com.obtarel.im.model.CommentChild;
import com.obtarel.im.model.CommentChildList;
import com.obtarel.im.model.CommentChildListResponse;
import com.obtarel.im.model.CommentList;
import com.obtarel.im.model.CommentListResponse;
import com.obtarel.im.model.CoverDataBean;
import com.obtarel.im.model.CoverList;
import com.obtarel.im.model.CoverListResponse;
import com.obtarel.im.model.DirectoryList;
import com.obtarel.im.model.DirectoryListResponse;
import com.obtarel.im.model.FamilyNotice;
import com.obtarel.im.model.FamilyNoticeResponse;
import com.obtarel.im.model.FeedbackList;
import com.obtarel.im.model.FeedbackListResponse;
import com.obtarel.im.model.FootPointList;
import com.obtarel.im.model.FootPointListResponse;
import com.obtarel.im.model.FootPointMessage;
import com.obtarel.im.model.FootPointMessageList;
import com.obtarel.im.model.FootPointMessageListResponse;
import com.obtarel.im.model.FootsignDistanceList;
import com.obtarel.im.model.FootsignDistanceListResponse;
import com.obtarel.im.model.FriendGroupList;
import com.obtarel.im.model.FriendGroupListResponse;
import com.obtarel.im.model.GroupData;
import com.obtarel.im.model.GroupDataResponse;
import com.obtarel.im.model.GroupList;
import com.obtarel.im.model.GroupListResponse;
import com.obtarel.im.model.HomeDataBean;
import com.obtarel.im.model.HomeDataResponse;
import com.obtarel.im.model.Hongbao;
import com.obtarel.im.model.HongbaoInfo;
import com.obtarel.im.model.HongbaoInfoResponse;
import com.obtarel.im.model.HongbaoLingquData;
import com.obtarel.im.model.HongbaoNotice;
import com.obtarel.im.model.HongbaoNoticeResponse;
import com.obtarel.im.model.HongbaoResponse;
import com.obtarel.im.model.HongbaoResultListResponse;
import com.obtarel.im.model.IsBlack;
import com.obtarel.im.model.IsBlackResponse;
import com.obtarel.im.model.IsShowWallet;
import com.obtarel.im.model.IsShowWalletResponse;
import com.obtarel.im.model.JiashuwuHome;
import com.obtarel.im.model.JiashuwuHomeResponse;
import com.obtarel.im.model.JiashuwuNoticeCount;
import com.obtarel.im.model.JiashuwuNoticeCountResponse;
import com.obtarel.im.model.LWTandZQDynamicBean;
import com.obtarel.im.model.MyWallet;
import com.obtarel.im.model.MyWalletResponse;
import com.obtarel.im.model.NewMessage;
import com.obtarel.im.model.NewMessageComments;
import com.obtarel.im.model.NewMessageResponse;
import com.obtarel.im.model.Order;
import com.obtarel.im.model.OrderResponse;
import com.obtarel.im.model.OrderResultResponse;
import com.obtarel.im.model.QiangHongbao;
import com.obtarel.im.model.QiangHongbaoResponse;
import com.obtarel.im.model.QrCodeResponse;
import com.obtarel.im.model.RandomNoResponse;
import com.obtarel.im.model.SchoolDataBean;
import com.obtarel.im.model.SchoolListDataBean;
import com.obtarel.im.model.SchoolListResponse;
import com.obtarel.im.model.SchoolWallCategoryList;
import com.obtarel.im.model.SchoolWallCategoryListResponse;
import com.obtarel.im.model.SplashCoverResponse;
import com.obtarel.im.model.TixianSettings;
import com.obtarel.im.model.TixianSettingsResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserInfo2Response;
import com.obtarel.im.model.UserInfoDatabean;
import com.obtarel.im.model.UserInfoResponse;
import com.obtarel.im.model.UserList;
import com.obtarel.im.model.UserListResponse;
import com.obtarel.im.model.XiaomifengList;
import com.obtarel.im.model.XiaomifengListResponse;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.XiaomifengQueryResponse;
import com.obtarel.im.model.XieyiData;
import com.obtarel.im.model.XieyiResponse;
import com.obtarel.im.model.YixiangjianQuery;
import com.obtarel.im.model.YixiangjianQueryResponse;
import com.obtarel.im.model.YixiangjianStatus;
import com.obtarel.im.model.YixiangjianStatusResponse;
import com.obtarel.im.my_wallet.WXpayOrderBean;
import com.obtarel.im.rong_im.IMManager;
import com.obtarel.im.rong_im.model.FamilyReviewListBean;
import com.obtarel.im.rong_im.model.GroupInfoBean;
import com.obtarel.im.rong_im.model.GroupUserListBean;

import io.rong.imkit.IMCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHttputils {
    /**
     * Raw-typed result callback. Depending on the method, it receives Integer 1 for success or -1
     * for failure, a list taken from the response data, a ChartState, or null for any failure or
     * missing data.
     */
    public interface CommonCallback<T> {
        void callback(T data);
    }

    public interface ListCallback<T> {
        void callback(List<T> data);
    }

    public interface UserCallback {
        void callback(User data);
    }

    public interface LoadCallback<T> {
        void callback(List<T> data);
    }

    /**
     * Receives 1 when isSucess accepts the server's response, and -1 for a rejected response or a
     * transport error.
     */
    public interface IntegerCallback {
        void callback(int data);
    }

    /**
     * Receives the non-empty is_black value, or null when that value is empty or missing or the
     * request failed.
     */
    public interface StrCallback {
        void callback(String data);
    }

    public interface FileCallback {
        void callback(File file);
    }

    public interface LoginCallback {
        void callback(int data);
    }

    private static final int relogin_code = 666;

    /**
     * 删除足签
     *
     * @param activity
     * @param id       足签id
     * @param callback
     */
    public static void deleteFootPoint(Activity activity, String id, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (null == user || null == user.getToken()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("id", id);
        Log.e("发布评论", "发布评论 ");
        Log.e("发送极光消息", "发送极光消息 足签id--" + id);
        OkGo.<String>post("https://admin.app.example/api/footsign/del_footsign").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.getRawResponse().isSuccessful()) {
                    BaseResponse base = new Gson().fromJson(response.body(),
                            BaseResponse.class);
                    if (MyHttputils.isSucess(base,
                            activity)) {
                        Log.e("添加联系人", "添加联系人 成功====" + response.body()
                                .toString());
                        callback.callback(1);
                    } else {
                        Log.e("添加联系人", "添加联系人 失败====" + base.getDesc());                         ToastUtil.show("" + base.getDesc());
                        callback.callback(-1);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                callback.callback(-1);
                Log.e("首页", "已经联网 请求接口 login onError ==" + System.currentTimeMillis());
                ToastUtil.show(R.string.error_500);
            }
        });
    }

    public static void deleteXiaoyuanqiang(Activity activity, String id, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (null == user || null == user.getToken()) {
            return;
        }

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("id", id);
        Log.e("发布评论", "发布评论 ");
        Log.e("发送极光消息", "发送极光消息 校园墙id--" + id);
        OkGo.<String>post("https://admin.app.example/api/schoolwall/del_schoolwall").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.getRawResponse().isSuccessful()) {
                    BaseResponse base = new Gson().fromJson(response.body(),
                            BaseResponse.class);
                    if (MyHttputils.isSucess(base,
                            activity)) {
                        Log.e("添加联系人", "添加联系人 成功====" + response.body()
                                .toString());
                        callback.callback(1);
                    } else {
                        Log.e("添加联系人", "添加联系人 失败====" + base.getDesc());                         ToastUtil.show("" + base.getDesc());
                        callback.callback(-1);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                callback.callback(-1);
                Log.e("首页", "已经联网 请求接口 login onError ==" + System.currentTimeMillis());
                ToastUtil.show(R.string.error_500);
            }
        });
    }

    public static void clearContactsHongdian(Activity activity, String home_type, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (null == user || null == user.getToken()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("home_type", home_type);
        Log.e("发布评论", "发布评论 ");
        Log.e("发送极光消息", "发送极光消息 home_type--" + home_type);
        OkGo.<String>post("https://admin.app.example/api/homelibrary/set_contacts_read").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.getRawResponse().isSuccessful()) {
                    BaseResponse base = new Gson().fromJson(response.body(),
                            BaseResponse.class);
                    if (MyHttputils.isSucess(base,
                            activity)) {
                        Log.e("添加联系人", "添加联系人 成功====" + response.body()
                                .toString());
                        callback.callback(1);
                    } else {
                        Log.e("添加联系人", "添加联系人 失败====" + base.getDesc());                         ToastUtil.show("" + base.getDesc());
                        callback.callback(-1);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                callback.callback(-1);
                Log.e("首页", "已经联网 请求接口 login onError ==" + System.currentTimeMillis());
                ToastUtil.show(R.string.error_500);
            }
        });
    }

    public static void getXieyi(Activity activity, int id, CommonCallback callback) {
        Dialog dialog = ProgressUtil.createDialog(activity, activity.getResources().getString(R.string.loading_tips), false);
        HttpParams params = new HttpParams();
        if (id != 0) {
            params.put("id", id);
        }
        dialog.show();
        OkGo.<String>post("https://admin.app.example/api/register/agree").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dialog.dismiss();
                if (response.getRawResponse().isSuccessful()) {
                    XieyiResponse base = new Gson().fromJson(response.body(), XieyiResponse.class);
                    if (MyHttputils.isSucess(base, activity)) {
                        XieyiData data = base.getData();
                        if (!TextUtils.isEmpty(data.getAgree())) {
                            callback.callback(data.getAgree());
                        } else {
                            callback.callback(null);
                        }
                    } else {
                        callback.callback(null);
                        Log.e("首页", "已经联网 请求接口 login onSuccess ==code!=0" + base.getDesc());
                        ToastUtil.show("" + base.getDesc());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                dialog.dismiss();
                callback.callback(null);
                Log.e("首页", "已经联网 请求接口 login onError ==" + System.currentTimeMillis());
                ToastUtil.show(R.string.error_500);
            }
        });
    }

    public static void postJpushMessageByLocal(Activity activity, String ysxNo, String jiguangNo, String content, String title, String type, String sessions, String url) {
        HttpParams params = new HttpParams();
        params.put("ysx_no", ysxNo);
        params.put("jiguang_no", jiguangNo);
        params.put("content", content);
        params.put("title", title);
        params.put("type", type);
        params.put("sessions", sessions);
        params.put("url", url);
        Log.e("发送极光消息", "发送极光消息 ysx_no--" + ysxNo + " , content--" + content + " , title--" + title + " , type--" + type + " , sessions--" + sessions + " , url--" + url);
        OkGo.<String>post("https://admin.app.example/api/jiguang/send").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseResponse base = new Gson().fromJson(response.body(), BaseResponse.class);
                if (MyHttputils.isSucess(base, activity)) {
                    Log.e("发送本地通知", "发送本地通知 成功====" + response.body().toString());
                } else {
                    Log.e("发送本地通知", "发送本地通知 失败====" + base.getDesc());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("发送本地通知", "发送本地通知 服务器错误====" + R.string.error_500);
            }
        });
    }

    public static void getSplashImage(Activity activity, CommonCallback callback) {
        OkGo.<String>post("https://admin.app.example/api/articles/background_start_up").tag(activity).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                SplashCoverResponse base = new Gson().fromJson(response.body(), SplashCoverResponse.class);
                if (MyHttputils.isSucess(base, activity)) {
                    CoverDataBean data = base.getData();
                    if (null != data) {
                        callback.callback(data);
                    } else {
                        callback.callback(null);
                    }
                } else {
                    ToastUtil.show("" + base.getDesc());
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.show(R.string.error_500);
                callback.callback(null);
            }
        });
    }

    public static void getCoverList(Activity activity, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (null == user || null == user.getToken()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        Log.e("发布评论", "发布评论 ");
        OkGo.<String>post("https://admin.app.example/api/articles/theme_list").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CoverListResponse base = new Gson().fromJson(response.body(), CoverListResponse.class);
                if (MyHttputils.isSucess(base, activity)) {
                    Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                    CoverList data = base.getData();
                    if (null != data && null != data.getLists()) {
                        callback.callback(data.getLists());
                    } else {
                        callback.callback(null);
                    }
                } else {
                    Log.e("获取用户信息", "获取用户信息失败====" + base.getDesc());
                    ToastUtil.show("" + base.getDesc());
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
     * 删除通讯录
     *
     * @param activity
     * @param id       删除通讯录条目的id
     * @param callback
     */
    public static void deleteDirectory(Activity activity, String id, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (null == user || (null == user.getToken() | null == user.getSchool_id())) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("id", id);
        Log.e("添加联系人", "添加联系人====" + "id==" + id);
        OkGo.<String>post("https://admin.app.example/api/homelibrary/del_address_book").tag(activity).headers("Content-Type", "application/json").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseResponse base = new Gson().fromJson(response.body(),
                        BaseResponse.class);
                if (MyHttputils.isSucess(base,
                        activity)) {
                    ToastUtil.show("" + base.getDesc());
                    Log.e("添加联系人", "添加联系人 成功====" + response.body()
                            .toString());
                    callback.callback(1);
                } else {
                    Log.e("添加联系人", "添加联系人 失败====" + base.getDesc());
                    ToastUtil.show("" + base.getDesc());
                    callback.callback(-1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("添加联系人", "添加联系人 服务器错误====" + R.string.error_500);
                ToastUtil.show(R.string.error_500);
                callback.callback(-1);
            }
        });
    }

    /**
     * 新增通讯录
     *
     * @param activity
     * @param avatar
     * @param username
     * @param mobile
     * @param callback
     */
    public static void AddDirectory(Activity activity, String avatar, String username, String mobile, String voiceIntroduction, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (null == user || (null == user.getToken() | null == user.getSchool_id())) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("avatar", avatar);
        params.put("username", username);
        params.put("voice_introduction", voiceIntroduction);
        params.put("mobile", mobile);
        Log.e("添加联系人", "添加联系人====" + "avatar==" + avatar + ", name==" + username + ", phone==" + mobile);
        OkGo.<String>post("https://admin.app.example/api/Homelibrary/add_address_book").tag(activity).headers("Content-Type", "application/json").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseResponse base = new Gson().fromJson(response.body(),
                        BaseResponse.class);
                if (MyHttputils.isSucess(base,
                        activity)) {
                    ToastUtil.show("" + base.getDesc());
                    Log.e("添加联系人", "添加联系人 成功====" + response.body()
                            .toString());
                    callback.callback(1);
                } else {
                    Log.e("添加联系人", "添加联系人 失败====" + base.getDesc());
                    ToastUtil.show("" + base.getDesc());
                    callback.callback(-1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("添加联系人", "添加联系人 服务器错误====" + R.string.error_500);
                ToastUtil.show(R.string.error_500);
                callback.callback(-1);
            }
        });
    }

    public static void editDirectory(Activity activity, String id, String avatar, String username, String mobile, String voiceIntroduction, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (null == user || (null == user.getToken() | null == user.getSchool_id())) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("id", id);
        params.put("mobile", mobile);
        params.put("avatar", avatar);
        params.put("username", username);
        params.put("voice_introduction", voiceIntroduction);
        Log.e("添加联系人", "添加联系人====" + "avatar==" + avatar + ", name==" + username + ", phone==" + mobile);
        OkGo.<String>post("https://admin.app.example/api/homelibrary/modify_address_book").tag(activity).headers("Content-Type", "application/json").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseResponse base = new Gson().fromJson(response.body(),
                        BaseResponse.class);
                if (MyHttputils.isSucess(base,
                        activity)) {
                    ToastUtil.show("" + base.getDesc());
                    Log.e("添加联系人", "添加联系人 成功====" + response.body()
                            .toString());
                    callback.callback(1);
                } else {
                    Log.e("添加联系人", "添加联系人 失败====" + base.getDesc());
                    ToastUtil.show("" + base.getDesc());
                    callback.callback(-1);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("添加联系人", "添加联系人 服务器错误====" + R.string.error_500);
                ToastUtil.show(R.string.error_500);
                callback.callback(-1);
            }
        });
    }

    public static void getDirectoryList(final Activity activity, int page, int page_size, String keywords, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if( user == null || user.getToken() == null || user.getSchool_id() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("page", page);
        params.put("page_size", page_size);
        params.put("keywords", keywords);

        OkGo.<String>post("https://backend.example/api/Homelibrary/address_book_list").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback(){
                    String callbackMsg = null;
                    @Override
                    public void onSuccess(Response<String> response) {
                        DirectoryListResponse model = new Gson().fromJson(response.body(), DirectoryListResponse.class);
                        if(model.getData() != null){
                            DirectoryList data = model.getData();
                            if(data == null || data.getLists() == null){
                                callback.callback(callbackMsg);
                            }else {
                                callback.callback(data.getLists());
                            }
                        }else{
                            Log.e("获取用户信息","获取用户信息失败====" + model.getDesc());
                            ToastUtil.show("" + model.getDesc());
                            callback.callback(callbackMsg);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("反馈列表", "获取反馈列表 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(callbackMsg);
                    }
                });
    }

    public static void getFootpointShowList(final Activity activity, final CommonCallback callback) {
        HttpParams params = new HttpParams();
        OkGo.<String>post("https://backend.example/api/footsign/footsign_distance").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback(){
                    String callbackMsg = null;
                    @Override
                    public void onSuccess(Response<String> response) {
                        FootsignDistanceListResponse model = new Gson().fromJson(response.body(), FootsignDistanceListResponse.class);
                        if(model.getData() != null){
                            FootsignDistanceList data = model.getData();
                            if(data == null || data.getLists() == null){
                                callback.callback(callbackMsg);
                            }else {
                                callback.callback(data.getLists());
                            }
                        }else{
                            Log.e("获取用户信息","获取用户信息失败====" + model.getDesc());
                            ToastUtil.show("" + model.getDesc());
                            callback.callback(callbackMsg);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("反馈列表", "获取反馈列表 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(callbackMsg);
                    }
                });
    }

    public static void getVersion(final Activity activity, final CommonCallback callback) {
        HttpParams params = new HttpParams();
        OkGo.<String>post("https://backend.example/api/common/version").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback(){
                    String callbackMsg = null;
                    @Override
                    public void onSuccess(Response<String> response) {
                        CheckVersion model = new Gson().fromJson(response.body(), CheckVersion.class);
                        if("200".equals(model.getCode())){
                            if(model != null && model.getData() != null) {
                                callback.callback(model.getData());
                            }
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    public static void getHongbaoNotice(final Activity activity, String lat, String lng, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if( user == null || user.getToken() == null || user.getSchool_id() == null) {
            return;
        }

        Log.e("完善信息", "完善信息====token==***, lat==" + lat + ", lng==" + lng);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("lat", lat);
        params.put("lng", lng);
        OkGo.<String>post("https://backend.example/api/footsign/footsign_jiguguang").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        HongbaoNoticeResponse model = new Gson().fromJson(response.body(), HongbaoNoticeResponse.class);
                        if(model.getData() != null){
                            HongbaoNotice data = model.getData();
                            if(!TextUtils.isEmpty(data.getRed_packet())){
                                callback.callback(data.getRed_packet());
                            }else{
                                callback.callback(null);
                            }
                        }else{
                            Log.e("获取用户信息","获取用户信息失败====" + model.getDesc());
                            ToastUtil.show("" + model.getDesc());
                            callback.callback(null);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("反馈列表", "获取反馈列表 服务器错误====" + R.string.error_500);
                        callback.callback(null);
                    }
                });
    }

    public static void comfileJiashuwuUserinfo(final Activity activity, String family_username, String family_avatar, String voice_introduction, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if( user == null || user.getToken() == null || user.getSchool_id() == null) {
            return;
        }

        Log.e("完善信息", "完善信息====token==***, family_username==" + family_username + ", family_avatar==" + family_avatar + ", voice_introduction==" + voice_introduction);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("family_username", family_username);
        params.put("family_avatar", family_avatar);
        params.put("voice_introduction", voice_introduction);

        OkGo.<String>post("https://backend.example/api/user/student_family").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserInfoResponse model = new Gson().fromJson(response.body(), UserInfoResponse.class);
                        if(model.getData() != null){
                            callback.callback(model.getData());
                        }else{
                            Log.e("获取用户信息","获取用户信息失败====" + model.getDesc());
                            ToastUtil.show("" + model.getDesc());
                            callback.callback(null);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("反馈列表", "获取反馈列表 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(null);
                    }
                });
    }

    public static void getJiashuwuhongdianState(final Activity activity, String home_type, String lng, String lat, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if( user == null || user.getToken() == null || user.getSchool_id() == null) {
            return;
        }

        Log.e("首页", "反馈列表====token==***");
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("home_type", home_type);
        params.put("lng", lng);
        params.put("lat", lat);
        OkGo.<String>post("https://backend.example/api/homelibrary/hongdian").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        JiashuwuNoticeCountResponse model = new Gson().fromJson(response.body(), JiashuwuNoticeCountResponse.class);

                        if(isSucess(model, activity)){
                            Log.e("家书屋消息红点", "家书屋消息红点====" + response.body().toString());
                            JiashuwuNoticeCount data = model.getData();
                            if(data != null) {
                                callback.callback(data);
                            }else{
                                callback.callback(null);
                            }
                        }else{
                            Log.e("反馈列表", "获取反馈列表失败====" + model.getDesc());
                            ToastUtil.show(""+model.getDesc());
                            callback.callback(null);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("反馈列表", "获取反馈列表 服务器错误====" + R.string.error_500);
                        callback.callback(null);
                    }
                });
    }



    public static void getFeedbackList(final Activity activity, int page, int page_size, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if( user == null || user.getToken() == null || user.getSchool_id() == null) {
            return;
        }
        Integer.parseInt(user.getSchool_id());

        Log.e("首页", "反馈列表====token==***" + " , page==" + page + " ,page_size==" + page_size);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("page", page);
        params.put("page_size", page_size);
        OkGo.<String>post("https://backend.example/api/comment/my_feedback").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        FeedbackListResponse model = new Gson().fromJson(response.body(), FeedbackListResponse.class);

                        if(isSucess(model, activity)){
                            Log.e("反馈列表", "获取反馈列表成功2====" + response.body().toString());
                            FeedbackList data = model.getData();
                            if(data == null || data.getLists() == null){
                                callback.callback(null);
                            }else {
                                callback.callback(data.getLists());
                            }
                        }else{
                            Log.e("反馈列表", "获取反馈列表失败====" + model.getDesc());
                            ToastUtil.show(""+model.getDesc());
                            callback.callback(null);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("反馈列表", "获取反馈列表 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(null);
                    }
                });
    }


    public static void postFeedback(final Activity activity, String mobile, String images, String content, final IntegerCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if( user == null || user.getToken() == null){
            return;
        }

        Log.e("发布反馈", "发布反馈 token==***" + " ,mobile==" + mobile + " ,images==" + images+ " ,content==" + content);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("mobile", mobile);
        params.put("image", images);
        params.put("content", content);
        params.put("type", 1);
        OkGo.<String>post("https://backend.example/api/user/feedback")
                .tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse model = new Gson().fromJson(response.body(), BaseResponse.class);

                        if(isSucess(model, activity)) {
                            ToastUtil.show(""+model.getDesc());
                            Log.e("发布反馈", "发布反馈成功2====" + response.body().toString());
                            callback.callback(1);
                        }else {
                            Log.e("发布反馈", "发布反馈失败====" + model.getDesc());
                            ToastUtil.show(""+model.getDesc());
                            callback.callback(-1);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("发布反馈", "发布反馈 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);
                    }
                });
    }

    public static void modifyJiguangNoToYixiangjian(final Activity activity, String ysx_no, String jiguang_no, String kouling, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if( user == null || user.getToken() == null){
            return;
        }

        Log.e("极光推送", "设置聊天发起人状态 jiguang_no == " + jiguang_no + "jiguang_no ==" + jiguang_no);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("ysx_no", ysx_no);
        params.put("jiguang_no", jiguang_no);
        params.put("kouling", kouling);
        OkGo.<String>post("https://backend.example/api/homelibrary/modify_yixiangjian_jgno").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse model = new Gson().fromJson(response.body(), BaseResponse.class);
                        if(isSucess(model, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            ToastUtil.show(""+model.getDesc());
                            callback.callback(1);
                        }else {
                            Log.e("获取用户信息", "获取用户信息失败====" + model.getDesc());
                            ToastUtil.show(""+model.getDesc());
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

    public static void saveEventIdToNoticeAndroid(final Activity activity, String jiguang_no, String ysx_no, String event_json) {
        Log.e("审批事件", "审批事件 保存到服务器 jiguang_no == " + jiguang_no + ", ysx_no==" + ysx_no+" ,event_json=="+event_json);
        HttpParams params = new HttpParams();
        params.put("jiguang_no", jiguang_no);
        params.put("ysx_no", ysx_no);
        params.put("event_json", event_json);
        OkGo.<String>post("https://backend.example/api/homelibrary/join_family_handdle_android").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse model = new Gson().fromJson(response.body(), BaseResponse.class);
                        if(isSucess(model, activity)) {
                            Log.e("审批事件", "审批事件 保存到服务器 成功====" + response.body().toString());
                            ToastUtil.show(""+model.getDesc());
                        }else {
                            Log.e("审批事件", "审批事件 保存到服务器 失败====" + model.getDesc());
                            ToastUtil.show(""+model.getDesc());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("审批事件", "审批事件 保存到服务器 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                    }
                });
    }

    public static void saveEventIdToNoticeIOS(final Activity activity, String jiguang_no, String ysx_no, String event_id) {
        Log.e("审批事件", "审批事件 保存到服务器 jiguang_no == " + jiguang_no + ", ysx_no==" + ysx_no+" ,event_id=="+event_id);
        HttpParams params = new HttpParams();
        params.put("jiguang_no", jiguang_no);
        params.put("ysx_no", ysx_no);
        params.put("event_id", event_id);
        OkGo.<String>post("https://backend.example/api/homelibrary/join_family_handdle").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse model = new Gson().fromJson(response.body(), BaseResponse.class);
                        if(isSucess(model, activity)) {
                            Log.e("审批事件", "审批事件 保存到服务器 成功====" + response.body().toString());
                            ToastUtil.show(""+model.getDesc());
                        }else {
                            Log.e("审批事件", "审批事件 保存到服务器 失败====" + model.getDesc());
                            ToastUtil.show(""+model.getDesc());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("审批事件", "审批事件 保存到服务器 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                    }
                });
    }

    /**
     * Static wrappers around the app's server endpoints. Each method reads the stored user, posts the
     * token with its own arguments, and reports the outcome through a callback. If no user or no token
     * is stored, it returns without sending anything and the callback is never called.
     */
    /**
     * 修改群名称 或者 语音签名
     */
    public static void modifyGroupNameOrAudio(final Activity context, String id, String avatar,String name, String voice_introduction, final CommonCallback callback){
        // A token must be present before any request is built. Without it the whole call does
        // nothing.
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("id", id);
            params.put("avatar", avatar);
            params.put("name", name);
            params.put("voice_introduction", voice_introduction);


            Log.e("极光推送","设置聊天发起人状态 family_id == " + id);
            // Tagging with the calling screen lets pending requests be cancelled later by that
            // tag.
            OkGo.<String>post("https://admin.server.example/api/group_list/updateGroup")
                    .tag(context)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse bean = new Gson().fromJson(response.body(), BaseResponse.class);
                            // isSucess alone decides between 1 and -1. The server's desc is shown
                            // as a toast on both branches.
                            if (MyHttputils.isSucess(bean, context)) {
                                Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                                // Appending "" turns a null desc into the text "null" instead of
                                // passing null to the toast.
                                ToastUtil.show(bean.getDesc() + "");
                                callback.callback(1);
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + bean.getDesc());
                                ToastUtil.show(bean.getDesc() + "");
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
    }

    /**
     *
     * 加书屋修改头像，名称
     */
    public static void modifyfGroupNameOrAudio(final Activity context, String family_id, String avatar,String jiguang_no,
                                               String family_name, String voice_introduction, final CommonCallback callback){
        // Same flow as modifyGroupNameOrAudio, but for a family record. It is keyed by family_id
        // and also sends jiguang_no and family_name.
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("family_id", family_id);
            params.put("avatar", avatar);
            params.put("jiguang_no", jiguang_no);
            params.put("family_name", family_name);
            params.put("voice_introduction", voice_introduction);


            Log.e("极光推送","设置聊天发起人状态 family_id == " + family_id);
            OkGo.<String>post("https://admin.server.example/api/homelibrary/modify_family")
                    .tag(context)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse bean = new Gson().fromJson(response.body(), BaseResponse.class);
                            if (MyHttputils.isSucess(bean, context)) {
                                Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                                ToastUtil.show(bean.getDesc() + "");
                                callback.callback(1);
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + bean.getDesc());
                                ToastUtil.show(bean.getDesc() + "");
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
    }

    //小蜜蜂捞人
    public static void xiaomifengLaren(final Activity context, String family_id, String keywords, final CommonCallback callback){
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("family_id", family_id);
            params.put("keywords", keywords);

            Log.e("极光推送","设置聊天发起人状态 family_id == " + family_id);
            OkGo.<String>post("https://admin.server.example/api/homelibrary/bee_select")
                    .tag(context)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Success is judged only by the presence of data, not by isSucess.
                            GroupListResponse bean = new Gson().fromJson(response.body(), GroupListResponse.class);
                            if (bean.getData()!=null) {
                                GroupList grouplistResponse = bean.getData();
                                // An empty list is passed on as it is. Only a missing list becomes
                                // null, so callers must handle both an empty list and null.
                                if (grouplistResponse.getLists() != null) {
                                    callback.callback(grouplistResponse.getLists());
                                } else {
                                    callback.callback(null);
                                }
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + bean.getDesc());
                                ToastUtil.show(bean.getDesc() + "");
                                callback.callback(null);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            // A transport failure also gives null, so callers cannot tell it apart
                            // from a response without data.
                            callback.callback(null);
                        }
                    });
        }
    }

    /**
     * 单聊发起人状态设置
     */
    public static void setChartSingleOrMultipe(final Activity context, String status, String ysx_no, final IntegerCallback callback) {
        // status and ysx_no are sent as the given strings. The response is read as
        // UserListResponse, but only the isSucess check and desc are used.
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("status", status);
            params.put("ysx_no", ysx_no);

            Log.e("极光推送","设置聊天发起人状态 ysx_no == " + ysx_no + " , status===" + status);
            OkGo.<String>post("https://admin.server.example/api/homelibrary/user_chat_state")
                    .tag(context)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UserListResponse bean = new Gson().fromJson(response.body(), UserListResponse.class);
                            if (MyHttputils.isSucess(bean, context)) {
                                Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                                ToastUtil.show(bean.getDesc() + "");
                                callback.callback(1);
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + bean.getDesc());
                                ToastUtil.show(bean.getDesc() + "");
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
    }

    /**
     * Takes a plain Context, unlike the Activity the other methods take. The callback gets the
     * ChartState from data, or null when data is missing or the request failed.
     */
    public static void getChartState(final Context context, String ysx_no, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("ysx_no", ysx_no);

            Log.e("极光推送","获取聊天发起人状态 ysx_no == " + ysx_no);
            OkGo.<String>post("https://admin.server.example/api/homelibrary/get_chat_state")
                    .tag(context)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ChartStateResponse bean = new Gson().fromJson(response.body(), ChartStateResponse.class);
                            if (bean.getData()!=null) {
                                ChartState user1 = bean.getData();
                                if (user1 != null) {
                                    callback.callback(user1);
                                } else {
                                    callback.callback(null);
                                }
                            }else{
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


    public static void checkBlack(final Activity context, String friend_id, final StrCallback callback){
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("friend_id", friend_id);

            Log.e("是否拉黑","ysx_no == " + friend_id);
            OkGo.<String>post("https://admin.server.example/api/Contacts/if_black")
                    .tag(context)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            IsBlackResponse bean = new Gson().fromJson(response.body(), IsBlackResponse.class);
                            if (bean.getData()!=null) {
                                IsBlack isblack = bean.getData();
                                // TextUtils.isEmpty treats null and "" alike, so a blank flag is
                                // reported as null, the same as a failed request.
                                if (!TextUtils.isEmpty(isblack.getIs_black())) {
                                    callback.callback(isblack.getIs_black());
                                } else {
                                    callback.callback(null);
                                }
                            }else{
                                Log.e("获取用户信息", "获取用户信息失败====" + bean.getDesc());
                                ToastUtil.show(bean.getDesc() + "");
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



    /**
     * Fetches users for family_id, filtered by keywords. An empty list is passed through, while a
     * missing list or a failure gives null.
     */
    public static void getFriendListWithout(final Activity context, String family_id,String keywords, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("family_id", family_id);
            params.put("keywords", keywords);

            OkGo.<String>post("https://admin.server.example/api/homelibrary/normal_friend_select")
                    .tag(context)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UserListResponse bean = new Gson().fromJson(response.body(), UserListResponse.class);
                            if (bean.getData()!=null) {
                                UserList grouplistResponse = bean.getData();
                                if (grouplistResponse.getLists() != null) {
                                    callback.callback(grouplistResponse.getLists());
                                } else {
                                    callback.callback(null);
                                }
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + bean.getDesc());
                                ToastUtil.show(bean.getDesc() + "");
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


    public static void jiashuwuShutup(final Activity context, String family_id,String jiguangNo,int status, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            // family_id must be a decimal string within int range. Otherwise Integer.parseInt
            // throws NumberFormatException here, in the caller's thread, before any request is
            // sent or callback called. For example, "12" gives 12, while "12a" or "3000000000"
            // throws.
            int id = Integer.parseInt(family_id);
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            // The parsed number is sent instead of the original string.
            params.put("family_id", id);
            params.put("jiguang_no", jiguangNo);
            // The status argument is sent under the name disturb.
            params.put("disturb", status);

            OkGo.<String>post("https://admin.server.example/api/homelibrary/isturb")
                    .tag(context)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse bean = new Gson().fromJson(response.body(), BaseResponse.class);
                            if (MyHttputils.isSucess(bean, context)) {
                                Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                                ToastUtil.show(bean.getDesc() + "");
                                callback.callback(1);
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + bean.getDesc());
                                ToastUtil.show(bean.getDesc() + "");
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
    }


    public static void Shutup(final Activity context, String group_id,int status, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            // group_id follows the same rule as family_id elsewhere: a non-numeric or out-of-range
            // value throws before any request is sent.
            int id = Integer.parseInt(group_id);
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("group_id", id);
            // Here status is sent under its own name, unlike the disturb key in jiashuwuShutup.
            params.put("status", status);

            OkGo.<String>post("https://admin.server.example/api/group_list/msgLeave")
                    .tag(context)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse bean = new Gson().fromJson(response.body(), BaseResponse.class);
                            if (MyHttputils.isSucess(bean, context)) {
                                Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                                ToastUtil.show(bean.getDesc() + "");
                                callback.callback(1);
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + bean.getDesc());
                                ToastUtil.show(bean.getDesc() + "");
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
    }




    public static void GroupDismiss(final Activity context, String family_id, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            // The parsed family_id throws on non-numeric input and is sent under the key id, not
            // family_id.
            int id = Integer.parseInt(family_id);
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("id", id);

            Log.e("解散群聊","family_id == " + family_id);
            OkGo.<String>post("https://admin.server.example/api/group_list/groupDismiss")
                    .tag(context)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Success is silent here. Only failures show the server's desc as a
                            // toast.
                            BaseResponse bean = new Gson().fromJson(response.body(), BaseResponse.class);
                            if (MyHttputils.isSucess(bean, context)) {
                                Log.e("解散群聊"," 成功2====" + response.body().toString());
                                callback.callback(1);
                            } else {
                                Log.e("解散群聊"," 失败====" + bean.getDesc());
                                ToastUtil.show(bean.getDesc() + "");
                                callback.callback(-1);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("解散群聊"," 服务器错误====" + R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(-1);
                        }
                    });
        }
    }


    public static void LeaveFromGroup(final Activity context, String family_id, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            // Same parsing rule as GroupDismiss. The number is sent under the key id.
            int id = Integer.parseInt(family_id);
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("id", id);

            Log.e("退出群聊","family_id == " + family_id);
            OkGo.<String>post("https://admin.server.example/api/group_list/outGroup")
                    .tag(context)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse bean = new Gson().fromJson(response.body(), BaseResponse.class);
                            // Unlike GroupDismiss, a successful leave also shows the server's
                            // desc.
                            if (MyHttputils.isSucess(bean, context)) {
                                Log.e("退出群聊"," 成功2====" + response.body().toString());
                                ToastUtil.show(bean.getDesc() + "");
                                callback.callback(1);
                            } else {
                                Log.e("退出群聊"," 失败====" + bean.getDesc());
                                ToastUtil.show(bean.getDesc() + "");
                                callback.callback(-1);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("退出群聊"," 服务器错误====" + R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(-1);
                        }
                    });
        }
    }

    public static void KickFromGroup(final Activity activity, String family_id, String user_ids, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        int groupID = Integer.parseInt(family_id);

        HttpParams paramsQuery = new HttpParams();
        paramsQuery.put("token", user.getToken(), new boolean[0]);
        paramsQuery.put("id", groupID, new boolean[0]);
        paramsQuery.put("user_ids", user_ids, new boolean[0]);
        Log.e("踢出群聊","family_id == "+family_id);
        OkGo.<String>post("https://app-server.example/api/group_list/kickOutUser")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        BaseResponse bas = gson.fromJson(response.body(), BaseResponse.class);
                        //执行请求之后，判断是否成功
                        if (isSucess(bas,activity)) {
                            Log.e("踢出群聊"," 成功2====" + response.body().toString());

                            ToastUtil.show(bas.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("踢出群聊"," 失败====" + bas.getDesc());
                            ToastUtil.show(bas.getDesc()+"");

                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("踢出群聊"," 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);

                    }
                });
    }

    public static void GroupKickOff(final Activity activity, final String family_id, final String ysx_no, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        int groupID = Integer.parseInt(family_id);

        final HttpParams paramsQuery = new HttpParams();
        paramsQuery.put("token", user.getToken(), new boolean[0]);
        paramsQuery.put("family_id", groupID, new boolean[0]);
        paramsQuery.put("ysx_no", ysx_no, new boolean[0]);
        Log.e("易享间退出","ysx_no == "+ysx_no+" , family_id == "+family_id);

        OkGo.<String>post("https://app-server.example/api/homelibrary/withdraw_family")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        BaseResponse bas = gson.fromJson(response.body(), BaseResponse.class);

                        //执行请求之后，判断是否成功
                        if (isSucess(bas,activity)) {
                            Log.e("退出群聊"," 成功2====" + response.body().toString());

                            ToastUtil.show(bas.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("退出群聊"," 失败====" + bas.getDesc());
                            ToastUtil.show(bas.getDesc()+"");
                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("退出群聊"," 服务器错误====" + R.string.error_500);

                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);
                    }
                });
    }

    public static void JiashuwuKickOff(final Activity activity,final String family_id, final String ysx_nos, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        int groupID = Integer.parseInt(family_id);

        final HttpParams paramsQuery = new HttpParams();
        paramsQuery.put("token", user.getToken(), new boolean[0]);
        paramsQuery.put("family_id", groupID, new boolean[0]);
        paramsQuery.put("ysx_nos", ysx_nos, new boolean[0]);
        Log.e("家书屋退出","ysx_no == "+ysx_nos+" , family_id == "+family_id);
        OkGo.<String>post("https://app-server.example/api/homelibrary/withdraw_family_self")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        BaseResponse bas = gson.fromJson(response.body(), BaseResponse.class);

                        //执行请求之后，判断是否成功
                        if (isSucess(bas,activity)) {
                            Log.e("极光推送", "退出群聊 成功====" + response.body().toString());
                    ToastUtil.show(bas.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("极光推送", "退出群聊 失败====" + bas.getDesc());
                            ToastUtil.show(bas.getDesc()+"");

                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("极光推送", "退出群聊 服务器错误====" + R.string.error_500);

                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);
                    }
                });
    }

    public static void AddPersonGroup(final Activity activity, String id, String user_ids, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }


        final HttpParams paramsQuery = new HttpParams();
        paramsQuery.put("token", user.getToken(), new boolean[0]);
        paramsQuery.put("id", id, new boolean[0]);
        paramsQuery.put("user_ids", user_ids, new boolean[0]);
        Log.e("家书屋拉人进群 ","id == "+user.getId()+"ysx_no == "+user_ids);
        OkGo.<String>post("https://app-server.example/api/group_list/invitationUser")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("拉人进群","拉人进群 response-----"+new Gson().toJson(response.body()));
                        Gson gson = new Gson();
                        BaseResponse bas = gson.fromJson(response.body(), BaseResponse.class);
                        //执行请求之后，判断是否成功
                        if (isSucess(bas,activity)) {
                            Log.e("拉人进群"," 拉人进群 成功2====" + response.body().toString());

                            ToastUtil.show(bas.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("拉人进群","拉人进群 失败====" + bas.getDesc());
                            ToastUtil.show(bas.getDesc()+"");

                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误====" + R.string.error_500);

                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);
                    }
                });
    }

    public static void AddPersonToGroup(final Activity activity,String home_type, String ysx_nos, String family_id, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }


        final HttpParams paramsQuery = new HttpParams();
        paramsQuery.put("token", user.getToken(), new boolean[0]);
        paramsQuery.put("home_type", home_type, new boolean[0]);
        paramsQuery.put("ysx_nos", ysx_nos, new boolean[0]);
        paramsQuery.put("family_id", family_id, new boolean[0]);
        Log.e("家书屋拉人进群 ", "home_type == "+home_type+"ysx_no == "+ysx_nos+" , family_id == "+family_id);
        OkGo.<String>post("https://app-server.example/api/homelibrary/add_family_user")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("拉人进群","拉人进群 response-----"+new Gson().toJson(response.body()));
                        Gson gson = new Gson();
                        BaseResponse bas = gson.fromJson(response.body(), BaseResponse.class);

                        //执行请求之后，判断是否成功
                        if (isSucess(bas,activity)) {
                            Log.e("拉人进群"," 拉人进群 成功2====" + response.body().toString());

                            callback.callback(1);
                        } else {
                            Log.e("拉人进群","拉人进群 失败====" + bas.getDesc());
                            ToastUtil.show(bas.getDesc()+"");

                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误====" + R.string.error_500);

                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);
                    }
                });
    }

    public static void userLogout(final Activity activity, final MyHttputils.CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        final HttpParams paramsQuery = new HttpParams();
        paramsQuery.put("token", user.getToken(), new boolean[0]);
        OkGo.<String>post("https://app-server.example/api/user/user_logout")
                .tag(activity)
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(baseResponse, activity)) {
                            callback.callback(1);
                        } else {
                            ToastUtil.show(baseResponse.getDesc()+"");
                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);
                    }
                });

    }
    /**
     * 获取家书屋首页
     */

    public static void getJiashuwuHome(final Activity activity,int page, int page_size, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {

            return;
        }

        HttpParams paramsQuery = new HttpParams();
        paramsQuery.put("token", user.getToken(), new boolean[0]);
        paramsQuery.put("page", page, new boolean[0]);
        paramsQuery.put("page_size", page_size, new boolean[0]);
        Log.e("家书屋首页","家书屋首页 page == "+page+" , page_size == "+page_size);
        OkGo.<String>post("https://app-server.example/api/homelibrary/family_home")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        JiashuwuHomeResponse bas = gson.fromJson(response.body(), JiashuwuHomeResponse.class);
                        if (isSucess(bas,activity)) {
                            if(bas.getData()!=null) {
                                JiashuwuHome loginUser = bas.getData();
                                if (loginUser != null) {
                                    callback.callback(loginUser);
                                } else {
                                    callback.callback(null);
                                }
                            }else{
                                callback.callback(null);
                            }
                        } else {
                            Log.e("获取用户信息","获取用户信息失败====" + bas.getDesc());
                            ToastUtil.show(bas.getDesc()+"");

                            callback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误====" + R.string.error_500);
                        callback.callback(null);
                    }
                });
    }
    /**
     * 关闭小蜜蜂直播
     */

    public static void XiaomifengCloseLive(final Activity activity, String ysx_no, String family_id, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        HttpParams paramsQuery = new HttpParams();
        paramsQuery.put("token", user.getToken(), new boolean[0]);
        paramsQuery.put("family_id", family_id, new boolean[0]);
        Log.e("易享间退出","ysx_no == "+ysx_no+" , family_id == "+family_id);
        OkGo.<String>post("https://app-server.example/api/homelibrary/guanbi_bee")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        BaseResponse bas = gson.fromJson(response.body(), BaseResponse.class);

                        //执行请求之后，判断是否成功
                        if (isSucess(bas,activity)) {
                            Log.e("获取用户信息","获取用户信息成功2====" + response.body().toString());

                            ToastUtil.show(bas.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败====" + bas.getDesc());
                            ToastUtil.show(bas.getDesc()+"");

                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);

                        callback.callback(-1);
                    }
                });
    }
    /**
     * 退出小蜜蜂
     */

    public static void XiaomifengQuit(final Activity activity, String ysx_nos, String family_id, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        HttpParams paramsQuery = new HttpParams();
        paramsQuery.put("token", user.getToken(), new boolean[0]);
        paramsQuery.put("ysx_nos", ysx_nos, new boolean[0]);
        paramsQuery.put("family_id", family_id, new boolean[0]);
        Log.e("易享间退出","ysx_no == "+ysx_nos+" , family_id == "+family_id);
        OkGo.<String>post("https://app-server.example/api/homelibrary/withdraw_bee")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        BaseResponse bas = gson.fromJson(response.body(), BaseResponse.class);

                        //执行请求之后，判断是否成功
                        if (isSucess(bas,activity)) {
                            Log.e("获取用户信息","获取用户信息成功2====" + response.body().toString());

                            ToastUtil.show(bas.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败====" + bas.getDesc());
                            ToastUtil.show(bas.getDesc()+"");

                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);

                        callback.callback(-1);
                    }
                });
    }
    /**
     * 查询小蜜蜂
     */

    public static void queryXiaomifeng(final Activity activity, final String kouling,  final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        HttpParams paramsQuery = new HttpParams();
        paramsQuery.put("token", user.getToken(), new boolean[0]);
        paramsQuery.put("kouling", kouling, new boolean[0]);


        OkGo.<String>post("https://app-server.example/api/homelibrary/get_bee")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        XiaomifengQueryResponse bas = gson.fromJson(response.body(), XiaomifengQueryResponse.class);

                        //执行请求之后，判断是否成功
                        if (isSucess(bas,activity)) {
                            Log.e("获取用户信息","获取用户信息成功2====" + response.body().toString());
                            XiaomifengQuery data = bas.getData();
                            callback.callback(data);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败====" + bas.getDesc());
                            ToastUtil.show(bas.getDesc()+"");

                            callback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);

                        callback.callback(null);
                    }
                });
    }
    /**
     * 添加小蜜蜂
     */

    public static void addXiaomifengGroup(final Activity activity, String kouling, final CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        final HttpParams paramsQuery = new HttpParams();
        paramsQuery.put("token", user.getToken(), new boolean[0]);
        paramsQuery.put("kouling", kouling, new boolean[0]);
        OkGo.<String>post("https://app-server.example/api/homelibrary/add_bee")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        BaseResponse bas = gson.fromJson(response.body(), BaseResponse.class);

                        //执行请求之后，判断是否成功
                        if (isSucess(bas,activity)) {
                            Log.e("获取用户信息","获取用户信息成功2====" + response.body().toString());
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败====" + bas.getDesc());
                            ToastUtil.show(bas.getDesc()+"");

                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);

                    }
                });
    }

    //修改手机号码
    public static void MOdifyMobile(Activity activity, String mobile, String yanZhengMa, CommonCallback callback){
        // With no stored user or no token, the method returns without sending anything and never
        // invokes the callback. The caller gets no result at all in that case.
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("mobile", mobile);
        params.put("captcha", yanZhengMa);
        Log.e("易享间退出", "mobile == " + mobile + " , captcha == " + yanZhengMa);
        // Tagging with the activity groups this request under that activity in OkGo, so requests
        // can be cancelled together by tag. Once sent, the callback gets 1 on a successful
        // response and -1 on a rejection or transport error.
        OkGo.<String>post("https://api.app.example/api/user/changemobile")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {

                    // OkGo calls exactly one of onSuccess or onError per request, and delivers
                    // them on the main thread. That is why toasts can be shown directly here.
                    public void onSuccess(Response<String> response) {
                        BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(baseResponse, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            // Appending "" turns a null desc into the text "null" instead of
                            // passing null to the toast.
                            ToastUtil.show(baseResponse.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + baseResponse.getDesc());
                            ToastUtil.show(baseResponse.getDesc()+"");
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


    //获取小蜜蜂记录
    public static void getXiaomifengHistory(Activity activity, int page, int page_size, CommonCallback callback){
        // The callback receives the bee record list, or null. Null is used both when the request
        // fails and when the response has no data or no lists.
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("page", page);
        params.put("page_size", page_size);
        OkGo.<String>post("https://api.app.example/api/homelibrary/get_bee_lists")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        XiaomifengListResponse xiaomifengList = new Gson().fromJson(response.body(), XiaomifengListResponse.class);
                        if (isSucess(xiaomifengList, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            XiaomifengList data = xiaomifengList.getData();
                            // A missing data object and a missing lists field both map to null. An
                            // empty list is passed through as it is, so callers can only tell
                            // "empty" from "failed" when the server sends an empty array.
                            if(data != null && data.getLists() != null){
                                callback.callback(data.getLists());
                            }else{
                                callback.callback(null);
                            }
                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + xiaomifengList.getDesc());
                            ToastUtil.show(xiaomifengList.getDesc()+"");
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

    //退出易乡间
    public static void YixiangjianQuit(Activity activity, String ysxNo, String familyReqId, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        // 传入的编号非空且不是自己的编号时，提交自己的编号，否则提交空串
        String ysxNoParam;
        // When ysxNo is non-empty, the user's own number must be non-null, or equals() throws
        // before any request is made. Example: own number "A" and ysxNo "B" submits "A". Passing
        // "A" or an empty ysxNo submits "".
        if(!TextUtils.isEmpty(ysxNo) && (!user.getYsx_no().equals(ysxNo))){
            ysxNoParam = user.getYsx_no();
        }else{
            ysxNoParam = "";
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("ysx_no", ysxNoParam);
        // familyReqId is sent as given, including when it is null or empty. Checking it is left to
        // the server.
        params.put("family_id", familyReqId);
        // This logs the ysxNo that was passed in, not ysxNoParam, which is the value actually
        // submitted.
        Log.e("易享间退出", "ysx_no == " + ysxNo + " , family_id == " + familyReqId);
        OkGo.<String>post("https://api.app.example/api/homelibrary/withdraw_yixiangjian")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(baseResponse, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            ToastUtil.show(baseResponse.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + baseResponse.getDesc());
                            ToastUtil.show(baseResponse.getDesc()+"");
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


    //根据口令查询易乡间创建状态
    public static void queryYixiangjianCreateStatus(Activity activity, String koulingNo, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        // The kouling string is sent unchanged. A null or empty value still produces a request,
        // and the server decides the outcome.
        params.put("kouling", koulingNo);
        OkGo.<String>post("https://api.app.example/api/homelibrary/yixiangjian_status")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        YixiangjianStatusResponse yixiangjianStatusResponse = new Gson().fromJson(response.body(), YixiangjianStatusResponse.class);
                        // Unlike the other calls, this does not go through isSucess, so a rejected
                        // request shows no toast. Any response without data, whatever its status,
                        // yields null. A body that parses to nothing also yields null.
                        if (yixiangjianStatusResponse != null && yixiangjianStatusResponse.getData() != null) {
                            YixiangjianStatus data = yixiangjianStatusResponse.getData();
                            callback.callback(data);
                        } else {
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


    //根据口令获取易乡间信息
    public static void getYixiangjianInfo(Activity activity, String koulingNo, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("kouling", koulingNo);
        OkGo.<String>post("https://api.app.example/api/homelibrary/get_yixiangjian")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        YixiangjianQueryResponse yixiangjianQueryResponse = new Gson().fromJson(response.body(), YixiangjianQueryResponse.class);
                        // On success the data object is passed as returned, so the callback can
                        // still receive null here if the response carries no data.
                        if (isSucess(yixiangjianQueryResponse, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            YixiangjianQuery data = yixiangjianQueryResponse.getData();
                            callback.callback(data);
                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + yixiangjianQueryResponse.getDesc());
                            ToastUtil.show(yixiangjianQueryResponse.getDesc()+"");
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

    //易享间建群
    public static void addObtarelGroup(Activity activity, String ysxNo, String groupName, String koulingNo, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        // The request is identified only by the kouling value. The same 1 / -1 callback contract
        // as the other action calls applies.
        params.put("kouling", koulingNo);
        Log.e("易享间建群", "易享间建群- ysx_no---" + ysxNo + ", kouling--" + koulingNo);
        OkGo.<String>post("https://api.app.example/api/homelibrary/add_yixiangjian")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(baseResponse, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            ToastUtil.show(baseResponse.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + baseResponse.getDesc());
                            ToastUtil.show(baseResponse.getDesc()+"");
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
     * 校园墙个人主页
     */
    public static void getVisitorXiaoyuanqiang(Activity activity, String userId, String schoolId, int page, int pageSize, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        // The id must be a decimal integer string. A null or non-numeric userId throws
        // NumberFormatException to the caller before the request, and the callback is not invoked.
        int userIdInt = Integer.parseInt(userId);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("user_id", userIdInt);
        params.put("school_id", schoolId);
        // page and pageSize are sent unchanged. Whether numbering starts at 0 or 1 is left to the
        // caller and the server.
        params.put("page", page);
        params.put("page_size", pageSize);
        OkGo.<String>post("https://api.app.example/api/schoolwall/schoolwall_pesonnal_home")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        // The callback receives the list of entries from the response, or null
                        // when the request fails or the response has no list.
                        FootPointListResponse hotLibraryDetail = new Gson().fromJson(response.body(), FootPointListResponse.class);
                        if (isSucess(hotLibraryDetail, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            FootPointList data = hotLibraryDetail.getData();
                            if(data != null && data.getLists() != null){
                                callback.callback(data.getLists());
                            }else{
                                callback.callback(null);
                            }
                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + hotLibraryDetail.getDesc());
                            ToastUtil.show(hotLibraryDetail.getDesc()+"");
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
     * 申请加入群
     */
    public static void applyGroup(Activity activity, String groupId, String reason, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        // groupId must parse as an int. Otherwise the exception reaches the caller synchronously
        // and no request or callback follows.
        int groupIdInt = Integer.parseInt(groupId);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("group_id", groupIdInt);
        params.put("remarks", reason);
        OkGo.<String>post("https://api.app.example/api/group_list/applyAdd")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(baseResponse, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            ToastUtil.show(baseResponse.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + baseResponse.getDesc());
                            ToastUtil.show(baseResponse.getDesc()+"");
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
     * 加入家庭群
     */
    public static void applyFamilyGroup(Activity activity, String familyId, int type, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        // familyId must parse as an int. Otherwise NumberFormatException is thrown before the
        // request and the callback never runs.
        int familyIdInt = Integer.parseInt(familyId);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("family_id", familyIdInt);
        // Here home_type is sent as an int, while deleteFriendNew sends the same field name as a
        // String.
        params.put("home_type", type);
        OkGo.<String>post("https://api.app.example/api/homelibrary/join_family")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(baseResponse, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            ToastUtil.show(baseResponse.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + baseResponse.getDesc());
                            ToastUtil.show(baseResponse.getDesc()+"");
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
     * 好友圈-列表-删除好友
     */
    public static void deleteFriend(Activity activity, String friendId, CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        // friendId is sent as the raw string, with no numeric parsing, so malformed ids are left
        // for the server to reject.
        params.put("friend_id", friendId);
        Log.e("删除好友", "删除好友 friend_id--" + friendId);
        OkGo.<String>post("https://api.app.example/api/Contacts/del_friend")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(baseResponse, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            ToastUtil.show(baseResponse.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + baseResponse.getDesc());
                            ToastUtil.show(baseResponse.getDesc()+"");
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
     * 删除好友接口
     */
    public static void deleteFriendNew(Activity activity, String friendId, String homeType,CommonCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("friend_id", friendId);
        // homeType goes out as the String given by the caller. It reaches the server with no local
        // check of its value.
        params.put("home_type", homeType);
        OkGo.<String>post("https://api.app.example/api/Contacts/del_friends")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {

                    public void onSuccess(Response<String> response) {
                        BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(baseResponse, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            ToastUtil.show(baseResponse.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + baseResponse.getDesc());
                            ToastUtil.show(baseResponse.getDesc()+"");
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
     * Request helpers for friend, blacklist, group and contact-list calls.
     */
    /**   判断是否为黑名单，好友ID     */
    public static void isLahei(final Activity activity, String id, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        httpParams.put("friend_id", id);

        OkGo.<String>post("https://admin.app.example/api/Contacts/if_black")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {

                        BaseResponse res = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(res, activity)) {
                            Log.e("获取用户信息","获取用户信息成功2===="+ response.body().toString());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败===="+ res.getDesc());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);
                    }
                });

    }


    /**
     * 设置好友黑名单状态
     * @param id 好友id
     * @param isBlack 黑名单状态
     */
    public static void laheiFriend(final Activity activity, String id, String isBlack, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        httpParams.put("friend_id", id);
        httpParams.put("is_black", isBlack);

        OkGo.<String>post("https://admin.app.example/api/Contacts/set_black")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {

                        BaseResponse res = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(res, activity)) {
                            Log.e("获取用户信息","获取用户信息成功2===="+ response.body().toString());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败===="+ res.getDesc());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);
                    }
                });

    }


    /**   修改备注，好友ID 备注     */
    public static void modifyBeizhu(final Activity activity, String id, String remarks, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        httpParams.put("id", id);
        httpParams.put("remarks", remarks);

        OkGo.<String>post("https://admin.app.example/api/homelibrary/modify_user_remark")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {

                        BaseResponse res = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(res, activity)) {
                            Log.e("获取用户信息","获取用户信息成功2===="+ response.body().toString());
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败===="+ res.getDesc());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);
                    }
                });

    }


    /**   修改好友分组，好友ID 分组ID     */
    public static void modifyFenzu(final Activity activity, String id, String friend_group_id, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        int fzId = Integer.parseInt(friend_group_id);
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        httpParams.put("id", id);
        httpParams.put("friend_group_id", fzId);
        Log.e("修改好友分组","修改好友分组 token=="+user.getToken()+" ,id="+id+" ,friend_group_id="+friend_group_id);
        OkGo.<String>post("https://admin.app.example/api/homelibrary/modify_friend_group")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {

                        BaseResponse res = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(res, activity)) {
                            Log.e("获取用户信息","获取用户信息成功2===="+ response.body().toString());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(1);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败===="+ res.getDesc());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(-1);
                    }
                });

    }

    /**
     * 获取群成员
     */
    public static void getGroupContactList(final Activity activity, String id, boolean isGroupNo, String keywords, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        if (isGroupNo) {
            httpParams.put("jiguang_no", id);
        } else {
            httpParams.put("family_id", id);
        }
        httpParams.put("keywords", keywords);

        OkGo.<String>post("https://admin.app.example/api/homelibrary/family_user_list")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        XiaomifengQueryResponse res = new Gson().fromJson(response.body(),XiaomifengQueryResponse.class);
                        if (isSucess(res, activity)) {
                            Log.e("获取用户信息","获取用户信息成功2===="+ response.body().toString());
                            XiaomifengQuery list = res.getData();
                            callback.callback(list);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败===="+ res.getDesc());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(null);
                    }
                });

    }

    public static void getGroupContactList(final Activity activity, String id, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        httpParams.put("family_id", id);

        OkGo.<String>post("https://admin.app.example/api/homelibrary/family_user_list")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        XiaomifengQueryResponse res = new Gson().fromJson(response.body(),XiaomifengQueryResponse.class);
                        if (isSucess(res, activity)) {
                            Log.e("查询群成员","获取用户信息成功2===="+ response.body().toString());
                            XiaomifengQuery list = res.getData();
                            callback.callback(list);
                        } else {
                            Log.e("查询群成员","获取用户信息失败===="+ res.getDesc());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("查询群成员","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(null);
                    }
                });

    }

    /**
     * 获取群列表成员
     */
    public static void getGroupUserList(final Activity activity, String id, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        httpParams.put("id", id);

        OkGo.<String>post("https://admin.app.example/api/group_list/myGroupUserList")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        GroupUserListBean res = new Gson().fromJson(response.body(),GroupUserListBean.class);
                        if (isSucess(res, activity)) {
                            Log.e("获取用户信息","获取用户信息成功2===="+ response.body().toString());
                            callback.callback(res);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败===="+ res.getDesc());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(null);
                    }
                });

    }


    /**
     * 获取群详情
     */
    public static void getGroupInfo(final Activity activity, String id, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        httpParams.put("id", id);

        OkGo.<String>post("https://admin.app.example/api/group_list/groupInfo")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        GroupInfoBean res = new Gson().fromJson(response.body(),GroupInfoBean.class);
                        if (isSucess(res, activity)) {
                            Log.e("获取用户信息","获取用户信息成功2===="+ response.body().toString());
                            callback.callback(res);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败===="+ res.getDesc());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(null);
                    }
                });

    }

    /**
     * 获取群成员通信录根据群号
     */
    public static void getGroupContactListByJG_NO(final Activity activity, String jgNo, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        httpParams.put("jiguang_no", jgNo);

        OkGo.<String>post("https://admin.app.example/api/homelibrary/family_user_list")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        XiaomifengQueryResponse res = new Gson().fromJson(response.body(),XiaomifengQueryResponse.class);
                        if (isSucess(res, activity)) {
                            Log.e("获取用户信息","获取用户信息成功2===="+ response.body().toString());
                            XiaomifengQuery list = res.getData();
                            callback.callback(list);
                        } else {
                            Log.e("获取用户信息","获取用户信息失败===="+ res.getDesc());
                            callback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(null);
                    }
                });

    }

    /**   查询好友，家属ID 关键字     */
    public static void getJiashuwuFriendList(final Activity activity,String keywords, String familyId, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        httpParams.put("family_id", familyId);
        httpParams.put("keywords", keywords);
        OkGo.<String>post("https://admin.app.example/api/homelibrary/family_friend_select")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {

                        UserListResponse res = new Gson().fromJson(response.body(), UserListResponse.class);

                        if (res.getData()!=null) {
                            UserList list = res.getData();
                            if (list.getLists()!=null) {
                                callback.callback(list.getLists());
                            } else {
                                callback.callback(null);
                            }
                        } else {
                            Log.e("获取用户信息","获取用户信息失败===="+ res.getDesc());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(null);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        callback.callback(null);
                    }
                });

    }

    /**   查询好友列表     */
    public static void getFriendList(final Activity activity,String keywords, String status, String homeType, String friendGroupId, int page, int pageSize, final CommonCallback callback) {
        Log.e("接收到消息","执行了 请求好友列表----------------");
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        int home_type = Integer.parseInt(homeType);
        int friend_group_id = Integer.parseInt(friendGroupId);

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        httpParams.put("keywords", keywords);
        httpParams.put("status", status);
        httpParams.put("home_type", home_type);
        httpParams.put("friend_group_id", friend_group_id);
        httpParams.put("page", page);
        httpParams.put("page_size", pageSize);
        Log.e("修改备注","修改备注 status--"+status+" ,home_type- "+homeType+" ,friend_group_id--"+friendGroupId);
        OkGo.<String>post("https://admin.app.example/api/homelibrary/my_conects")
                .tag(activity)
                .headers("Content-Type", "application/json")
                .params(httpParams)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {

                        UserListResponse res = new Gson().fromJson(response.body(), UserListResponse.class);

                        if (res.getData()!=null) {
                            UserList list = res.getData();
                            if (list.getLists()!=null) {
                                callback.callback(list.getLists());
                            } else {
                                callback.callback(null);
                            }
                       } else {
                            Log.e("获取用户信息","获取用户信息失败===="+ res.getDesc());
                            ToastUtil.show(res.getDesc()+"");
                            callback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        callback.callback(null);
                    }
                });

    }

    public static void reLogin(Activity activity) {
        UserSingle.getInstance().clear(activity);
        SpUtil.getInstance().setBooleanValue("jimLogin",false);
        IMCenter.getInstance().disconnect();
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }

    public static void getJiashuwuMessageList(Activity mcontext, String keywords, String status,
                                              String home_type, String friend_group_id,int page, int page_size,
                                              final CommonCallback callback) {

        User mUser = UserSingle.getInstance().getUser(mcontext);
        if (mUser != null && mUser.getToken() != null) {
            int status1 = Integer.parseInt(home_type);
            int friend_group_id1 = Integer.parseInt(friend_group_id);
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", mUser.getToken());
            httpParams.put("keywords", keywords);
            httpParams.put("status", status);
            httpParams.put("home_type", status1);
            httpParams.put("friend_group_id", friend_group_id1);
            httpParams.put("page", page);
            httpParams.put("page_size", page_size);
            OkGo.<String>post("https://admin.example/api/homelibrary/my_family_conects").tag(mcontext)
                    .headers("Content-Type", "application/json")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            UserListResponse userInfoResponse = new Gson().fromJson(response.body(), UserListResponse.class);
                            if (userInfoResponse.getData() != null) {
                                UserList data = userInfoResponse.getData();
                                if (data.getLists() != null){
                                    callback.callback(data.getLists());
                                }else {
                                    callback.callback(null);
                                }

                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + userInfoResponse.getDesc());
                                ToastUtil.show("" + userInfoResponse.getDesc());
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

    public static void getMyGroupList(Activity mcontext, String name, String number,
                                      String type, final CommonCallback callback) {

        User mUser = UserSingle.getInstance().getUser(mcontext);
        if (mUser != null && mUser.getToken() != null) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", mUser.getToken());
            httpParams.put("name", name);
            httpParams.put("number", number);
            httpParams.put("type", type);
            OkGo.<String>post("https://admin.example/api/group_list/myGroupList").tag(mcontext)
                    .headers("Content-Type", "application/json")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                GroupDataResponse userInfoResponse = new Gson().fromJson(response.body(), GroupDataResponse.class);
                                if (userInfoResponse.getData() != null) {
                                    List<GroupData> data = userInfoResponse.getData();
                                    if (data != null){
                                        callback.callback(data);
                                    }else {
                                        callback.callback(null);
                                    }

                                } else {
                                    Log.e("获取用户信息", "获取用户信息失败====" + userInfoResponse.getDesc());
                                    ToastUtil.show("" + userInfoResponse.getDesc());
                                    callback.callback(null);
                                }
                            }catch (Exception e){
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);

                            Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                            callback.callback(null);

                        }
                    });
        }
    }

    public static void getFriendHomeJiashuwu(Activity mcontext, final String user_id, final CommonCallback callback) {

        User mUser = UserSingle.getInstance().getUser(mcontext);
        if (mUser != null && mUser.getToken() != null) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", mUser.getToken());
            httpParams.put("friend_id", user_id);
            Log.e("游客个人中心", "游客个人中心 家书屋 user_id" + user_id);
            OkGo.<String>post("https://admin.example/api/contacts/personal_home_android").tag(mcontext)
                    .headers("Content-Type", "application/json")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            UserInfoResponse userInfoResponse = new Gson().fromJson(response.body(), UserInfoResponse.class);
                            if (userInfoResponse.getData() != null) {
                                callback.callback(userInfoResponse.getData());
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + userInfoResponse.getDesc());
                                ToastUtil.show("" + userInfoResponse.getDesc());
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

    public static void getFriendHome(Activity mcontext, final String user_id, String home_type, final CommonCallback callback) {

        User mUser = UserSingle.getInstance().getUser(mcontext);
        if (mUser != null && mUser.getToken() != null) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", mUser.getToken());
            httpParams.put("friend_id", user_id);
            httpParams.put("home_type", home_type);
            Log.e("游客个人中心", "游客个人中心 friend_id--" + user_id );
            OkGo.<String>post("https://admin.example/api/contacts/personal_home").tag(mcontext)
                    .headers("Content-Type", "application/json")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            UserInfoResponse userInfoResponse = new Gson().fromJson(response.body(), UserInfoResponse.class);
                            if (userInfoResponse.getData() != null) {
                                callback.callback(userInfoResponse.getData());
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + userInfoResponse.getDesc());
                                ToastUtil.show("" + userInfoResponse.getDesc());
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

    public static void checkJiashuwuApply(final Activity mcontext, String family_id, String id, final int status,
                                          final CommonCallback callback) {
        User mUser = UserSingle.getInstance().getUser(mcontext);
        if (mUser != null && mUser.getToken() != null) {
            int family_id1 = Integer.parseInt(family_id);
            int id1 = Integer.parseInt(id);
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", mUser.getToken());
            httpParams.put("family_id", family_id1);
            httpParams.put("status", status);
            httpParams.put("id", id1);
            Log.e("家书屋通知列表", "家书屋通知列表 " );
            OkGo.<String>post("https://admin.example/api/homelibrary/modify_family_user_status").tag(mcontext)
                    .headers("Content-Type", "application/json")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            BaseResponse userInfoResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                            if (isSucess(userInfoResponse, mcontext)) {
                                Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                                callback.callback(1);
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + userInfoResponse.getDesc());
                                ToastUtil.show("" + userInfoResponse.getDesc());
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
    }

    public static void checkFriendApply(final Activity mcontext, String id, final int status,
                                          final CommonCallback callback) {
        User mUser = UserSingle.getInstance().getUser(mcontext);
        if (mUser != null && mUser.getToken() != null) {
            int id1 = Integer.parseInt(id);
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", mUser.getToken());
            httpParams.put("id", id1);
            httpParams.put("status", status);
            Log.e("家书屋通知列表", "家书屋通知列表 " );
            OkGo.<String>post("https://admin.example/api/homelibrary/check_user_contacts").tag(mcontext)
                    .headers("Content-Type", "application/json")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            BaseResponse userInfoResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                            if (isSucess(userInfoResponse, mcontext)) {
                                Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                                callback.callback(1);
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + userInfoResponse.getDesc());
                                ToastUtil.show("" + userInfoResponse.getDesc());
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
    }

    public static void addContact(final Activity mcontext, String friend_id, int source, int home_type,
                                  final CommonCallback callback) {
        User mUser = UserSingle.getInstance().getUser(mcontext);
        if (mUser != null && mUser.getToken() != null) {
            if (TextUtils.isEmpty(friend_id)){
                ToastUtil.show("好友id为空，不能加好友");
                return;
            }
            int id1 = Integer.parseInt(friend_id);
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", mUser.getToken());
            httpParams.put("friend_id", id1);
            httpParams.put("source", source);
            httpParams.put("home_type", home_type);
            Log.e("家书屋通知列表", "家书屋通知列表 ");
            OkGo.<String>post("https://admin.example/api/homelibrary/add_user_contacts").tag(mcontext)
                    .headers("Content-Type", "application/json")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            BaseResponse userInfoResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                            if (isSucess(userInfoResponse, mcontext)) {
                                Log.e("获取用户信息", "发送好友申请====" + response.body().toString());
                                ToastUtil.show(""+userInfoResponse.getDesc());
                                callback.callback(1);
                            } else {
                                Log.e("获取用户信息", "发送好友申请====" + userInfoResponse.getDesc());
                                ToastUtil.show("" + userInfoResponse.getDesc());
                                callback.callback(-1);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);

                            Log.e("获取用户信息", "发送好友申请 服务器错误====" + R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(-1);

                        }
                    });
        }
    }

    public static void addFriendGroup(final Activity mcontext, String name,
                                  final CommonCallback callback) {
        User mUser = UserSingle.getInstance().getUser(mcontext);
        if (mUser != null && mUser.getToken() != null) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", mUser.getToken());
            httpParams.put("name", name);
            Log.e("家书屋通知列表", "家书屋通知列表 ");
            OkGo.<String>post("https://admin.example/api/Contacts/add_friend_group").tag(mcontext)
                    .headers("Content-Type", "application/json")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            BaseResponse userInfoResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                            if (isSucess(userInfoResponse, mcontext)) {
                                Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                                ToastUtil.show(""+userInfoResponse.getDesc());
                                callback.callback(1);
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + userInfoResponse.getDesc());
                                ToastUtil.show("" + userInfoResponse.getDesc());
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
    }

    public static void deleteFriendGroup(final Activity mcontext, String friend_group_id,
                                  final CommonCallback callback) {
        User mUser = UserSingle.getInstance().getUser(mcontext);
        if (mUser != null && mUser.getToken() != null) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", mUser.getToken());
            httpParams.put("friend_group_id", friend_group_id);
            Log.e("家书屋通知列表", "家书屋通知列表 ");
            OkGo.<String>post("https://admin.example/api/Contacts/del_friend_group").tag(mcontext)
                    .headers("Content-Type", "application/json")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            BaseResponse userInfoResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                            if (isSucess(userInfoResponse, mcontext)) {
                                Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                                ToastUtil.show(""+userInfoResponse.getDesc());
                                callback.callback(1);
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + userInfoResponse.getDesc());
                                ToastUtil.show("" + userInfoResponse.getDesc());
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
    }

    public static void getFriendGroupList(final Activity mcontext,
                                         final CommonCallback callback) {
        User mUser = UserSingle.getInstance().getUser(mcontext);
        if (mUser != null && mUser.getToken() != null) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("token", mUser.getToken());
            Log.e("家书屋通知列表", "家书屋通知列表 ");
            OkGo.<String>post("https://admin.example/api/Contacts/my_friend_group").tag(mcontext)
                    .headers("Content-Type", "application/json")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            FriendGroupListResponse userInfoResponse = new Gson().fromJson(response.body(), FriendGroupListResponse.class);
                            if (userInfoResponse.getData() != null) {
                                FriendGroupList data = userInfoResponse.getData();
                                if (data.getLists() != null){
                                    callback.callback(data.getLists());
                                }else {
                                    callback.callback(null);
                                }

                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + userInfoResponse.getDesc());
                                ToastUtil.show("" + userInfoResponse.getDesc());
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

    /**
     * 家书屋申请 - 列表
     * @param activity
     */
    public static void getFamilyReviewList(Activity activity,String keywords,int page,int pageSize, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("page",page);
            params.put("status","");
            Log.e("家书屋通知列表","家书屋通知列表 ");
            OkGo.<String>post("https://backend.example/api/group_list/reviewList")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            FamilyReviewListBean baseResponse = new Gson().fromJson(response.body(),FamilyReviewListBean.class);
                            if (baseResponse.getData()!=null){
                                if (baseResponse.getData()!=null){
                                    callback.callback(baseResponse.getData());
                                }else{
                                    callback.callback(null);
                                }
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * 家书屋通知- -设置通知状态
     * @param activity
     */
    public static void setStatus(Activity activity,String id,String status, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("id",id);
            params.put("status",status);
            Log.e("家书屋通知列表","家书屋通知列表 ");
            OkGo.<String>post("https://backend.example/api/group_list/setStatus")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse baseResponse = new Gson().fromJson(response.body(),BaseResponse.class);
                            if (isSucess(baseResponse,activity)){
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(1);
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(-1);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * 家圈通知
     * @param activity
     */
    public static void getFamilyNoticeList(Activity activity,String homeType,int page,int pageSize, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            int type =Integer.parseInt(homeType) ;
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("home_type",type);
            params.put("page",page);
            params.put("page_size",pageSize);
            Log.e("家书屋通知列表","家书屋通知列表 ");
            OkGo.<String>post("https://backend.example/api/homelibrary/family_notice")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            FamilyNoticeResponse baseResponse = new Gson().fromJson(response.body(),FamilyNoticeResponse.class);
                            if (baseResponse.getData()!=null){
                                FamilyNotice familyNotice = baseResponse.getData();
                                if (familyNotice.getLists()!=null){
                                    callback.callback(familyNotice.getLists());
                                }else{
                                    callback.callback(null);
                                }
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * --全部家圈申请列表
     *
     */
    public static void getAllFamilyList(Activity activity,String userId,int type, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("keywords",userId);
            params.put("home_type",type);

            Log.e("修改相册","修改相册 keywords=="+userId+"home_type=="+type);
            OkGo.<String>post("https://backend.example/api/homelibrary/family_list")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            GroupListResponse baseResponse = new Gson().fromJson(response.body(),GroupListResponse.class);
                            if (baseResponse.getData()!=null){
                                GroupList groupList = baseResponse.getData();
                                if (groupList.getLists()!=null){
                                    callback.callback(groupList.getLists());
                                }else{
                                    callback.callback(null);
                                }
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * -- 用户忆享家申请列表
     * @param activity
     */
    public static void getYixiangjianUserList(Activity activity,String userId,int type, int page,int pageSize,CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("keywords",userId);
            params.put("home_type",type);
            params.put("page",page);
            params.put("page_size",pageSize);
            Log.e("修改相册","修改相册 keywords=="+userId);
            OkGo.<String>post("https://backend.example/api/homelibrary/user_yixiang_list")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UserListResponse baseResponse = new Gson().fromJson(response.body(),UserListResponse.class);
                            if (baseResponse.getData()!=null){
                                UserList userList = baseResponse.getData();
                                if (userList.getLists()!=null){
                                    callback.callback(userList.getLists());
                                }else{
                                    callback.callback(null);
                                }
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * --家书屋申请列表 - 用户列表
     * @param activity
     */
    public static void getUserList(Activity activity,String userId,int type,int page,int pageSize, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("keywords",userId);
            params.put("home_type",type);
            params.put("page",page);
            params.put("page_size",pageSize);
            Log.e("修改相册","修改相册 keywords=="+userId);
            OkGo.<String>post("https://backend.example/api/homelibrary/user_list")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UserListResponse baseResponse = new Gson().fromJson(response.body(),UserListResponse.class);
                            if (baseResponse.getData()!=null){
                                UserList userList = baseResponse.getData();
                                if (userList.getLists()!=null){
                                    callback.callback(userList.getLists());
                                }else{
                                    callback.callback(null);
                                }
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }



    public static void getQrCode(Activity activity,CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            OkGo.<String>post("https://backend.example/api/common/qrcode_android")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            QrCodeResponse baseResponse = new Gson().fromJson(response.body(),QrCodeResponse.class);

                            if ("200".equals(baseResponse.getCode())){
                                callback.callback(baseResponse.getData().getQrcode());
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }

    /**
     获取随机号
     *
     */
    public static void getRandomNo(Activity activity, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            OkGo.<String>post("https://backend.example/api/homelibrary/family_random_no")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            RandomNoResponse baseResponse = new Gson().fromJson(response.body(),RandomNoResponse.class);

                            if ("200".equals(baseResponse.getCode())){
                                callback.callback(baseResponse.getData().getRandom_no());
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(null);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }

    /**
     * 创建家圈/家书屋
     *
     */
    public static void createHomeLibrary(Activity activity,String homeType,String avatar,String title,String jiguangNo,String randomNo, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("home_type",homeType);
            params.put("avatar",avatar);
            params.put("title",title);
            params.put("jiguang_no",jiguangNo);
            params.put("random_no",randomNo);
            OkGo.<String>post("https://backend.example/api/homelibrary/add_home_library")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse baseResponse = new Gson().fromJson(response.body(),BaseResponse.class);
                            if (isSucess(baseResponse,activity)){
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(1);
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(-1);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(-1);
                        }
                    });
        }
    }

    /**
     * 创建家庭
     *
     */
    public static void createHomeLibraryOld(Activity activity,String homeType,String groupYsxNo,String jiguangNo, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("home_type",homeType);
            params.put("group_ysx_no",groupYsxNo);
            params.put("jiguang_no",jiguangNo);
            Log.e("创建家庭","创建家庭 group_uids=="+groupYsxNo+", jiguang_no=="+jiguangNo);
            OkGo.<String>post("https://backend.example/api/homelibrary/add_home_library")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse baseResponse = new Gson().fromJson(response.body(),BaseResponse.class);
                            if (isSucess(baseResponse,activity)){
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(1);
                            }else{
                                Log.e("获取用户信息","获取用户信息失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(-1);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(-1);
                        }
                    });
        }
    }




    /**
     *创建群组  接口
     *
     */
    public static void createRongYunGroup(Activity activity, String type, String userIds, String group_name_text, String avatar, String voice_introduction, CommonCallback callback){
        User user = UserSingle.getInstance().getUser(activity);
        if (user!=null&&user.getToken()!=null){
            HttpParams params = new HttpParams();
            params.put("token",user.getToken());
            params.put("name", group_name_text);
            params.put("avatar",avatar);
            params.put("voice_introduction", voice_introduction);
            params.put("user_ids", userIds);
            params.put("type",type);
            Log.e("创建群组","创建群组 name=="+ group_name_text + ", type=="+type+",user_id=="+userIds);
            OkGo.<String>post("https://backend.example/api/group_list/addGroup")
                    .tag(activity)
                    .headers("Content-Type", "application/json")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse baseResponse = new Gson().fromJson(response.body(),BaseResponse.class);
                            if (isSucess(baseResponse,activity)){
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(1);
                            }else{
                                Log.e("创建群组","创建群组失败====" +baseResponse.getDesc());
                                ToastUtil.show(""+baseResponse.getDesc());
                                callback.callback(-1);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("创建群组","创建群组失败 服务器错误====" +R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(-1);
                        }
                    });
        }
    }

    //钱包记录
    public static void getCashHistory(final Activity activity, final String type,final String search_time, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("type", type);
        params.put("search_time", search_time);
        Log.e("修改相册",
                "修改相册 type=="+type+"search_time=="+search_time);
        OkGo.<String>post("https://admin.backend.example/api/usercenter/wallet").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CashHistoryListResponse cashHistoryListResponse = new Gson().fromJson(response.body(), CashHistoryListResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            CashHistoryList userxinxibean = cashHistoryListResponse.getData();
                            //回调数据
                            if(userxinxibean!=null&&userxinxibean.getLists()!=null){

                                complete.callback(userxinxibean.getLists());
                            }else{
                                complete.callback(null);
                            }

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }

    //添加相册
    public static void addAlbum(final Activity activity, final String is_secret, final String name,final String image, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("is_secret", is_secret);
        params.put("name", name);
        params.put("image", image);
        Log.e("修改相册",
                "修改相册 is_secret=="+is_secret+"name=="+name+"image=="+image);
        OkGo.<String>post("https://admin.backend.example/api/Album/add_album_group").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse userxinxi = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(userxinxi, activity)) {
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());

                            ToastUtil.show("" + userxinxi.getDesc());
                            //回调数据
                            complete.callback(1);

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + userxinxi.getDesc());
                            ToastUtil.show("" + userxinxi.getDesc());
                            complete.callback(-1);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(-1);
                    }
                });
    }


    //获取全部相册照片
    public static void getZhaopianzhou(final Activity activity,final String start_time, final String friendId, int page, int page_size, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("friend_id", friendId);
        params.put("token", user.getToken());
        params.put("start_time", start_time);
        params.put("page", page);
        params.put("page_size", page_size);
        Log.e("修改相册",
                "修改相册 start_time=="+start_time);
        OkGo.<String>post("https://admin.backend.example/api/album/album_all").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AlbumZhouListResponse cashHistoryListResponse = new Gson().fromJson(response.body(), AlbumZhouListResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            if(cashHistoryListResponse.getData()!=null ){

                                AlbumZhouList userxinxibean = cashHistoryListResponse.getData();
                                //回调数据
                                if(userxinxibean!=null&&userxinxibean.getLists()!=null){
                                    complete.callback(userxinxibean.getLists());
                                }else{
                                    complete.callback(null);
                                }
                            }else{
                                complete.callback(null);

                            }

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    //我的钱包
    public static void getBalance(final Activity activity, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        Log.e("我的钱包",
                "我的钱包 ");
        OkGo.<String>post("https://admin.backend.example/api/usercenter/my_wallet").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MyWalletResponse cashHistoryListResponse = new Gson().fromJson(response.body(), MyWalletResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            MyWallet userxinxibean = cashHistoryListResponse.getData();
                            Log.e("我的钱包", "获取我的钱包信息成功2====" + response.body().toString());
                            //回调数据
                            complete.callback(userxinxibean);

                        } else {
                            Log.e("我的钱包", "获取我的钱包信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("我的钱包", "获取我的钱包信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    //提现设置
    public static void getTixianSettings(final Activity activity, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        Log.e("我的钱包",
                "我的钱包 ");
        OkGo.<String>post("https://admin.backend.example/api/usercenter/cash_basic").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TixianSettingsResponse cashHistoryListResponse = new Gson().fromJson(response.body(), TixianSettingsResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            TixianSettings userxinxibean = cashHistoryListResponse.getData();
                            //回调数据
                            complete.callback(userxinxibean);

                        } else {

                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("我的钱包", "获取我的钱包信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    //提现
    public static void apply_cash(final Activity activity, final String type, final String money, final String account,final String name, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("type", type);
        params.put("money", money);
        params.put("account", account);
        params.put("name", name);
        Log.e("我的钱包",
                "我的钱包 ");
        OkGo.<String>post("https://admin.backend.example/api/usercenter/apply_cash").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse cashHistoryListResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {
                            Log.e("我的钱包", "获取我的钱包信息成功2====" + response.body().toString());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());

                            //回调数据
                            complete.callback(1);

                        } else {
                            Log.e("我的钱包", "获取我的钱包信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(-1);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("我的钱包", "获取我的钱包信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(-1);
                    }
                });
    }
    /*
    判断是否展示了余额
     */
    public static void isShowWallet(final Activity activity, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        Log.e("发布评论", "发布评论 ");
        OkGo.<String>post("https://admin.backend.example/api/pay/pay_on").tag(activity)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        IsShowWalletResponse cashHistoryListResponse = new Gson().fromJson(response.body(), IsShowWalletResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            IsShowWallet userxinxibean =cashHistoryListResponse.getData();
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            //回调数据
                            complete.callback(userxinxibean.getPay_on());

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    /*
    获取支付订单的状态
     */
    public static void getPayOrder(final Activity activity, final String order_id, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("order_id", order_id);
        Log.e("支付订单信息",
                "支付订单信息 order_id=="+order_id);
        OkGo.<String>post("https://admin.backend.example/api/pay/index").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OrderResultResponse cashHistoryListResponse = new Gson().fromJson(response.body(), OrderResultResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            WXpayOrderBean.DataBean.OrderBean userxinxibean =cashHistoryListResponse.getData();
                            String json = new Gson().toJson(userxinxibean);
                            if(userxinxibean!=null){
                                Log.e("支付订单信息",
                                        "支付订单信息----->" +json);
                                complete.callback(userxinxibean);

                            }else{
                                complete.callback(null);

                            }
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    public static void PostPayment(final Activity activity, final String card_id, final String sign, final String pay_type, final String total_money,final String timestamp, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        int pay_type_int = Integer.parseInt(pay_type);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("card_id", card_id);
        params.put("sign", sign);
        params.put("pay_type", pay_type_int);
        params.put("total_money", total_money);
        params.put("timestamp", timestamp);
        Log.e("支付订单信息",
                "发起订单 card_id==" + card_id);
        OkGo.<String>post("https://admin.backend.example/api/order/submit_other").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OrderResponse cashHistoryListResponse = new Gson().fromJson(response.body(), OrderResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            Order userxinxibean =cashHistoryListResponse.getData();
                            String json = new Gson().toJson(userxinxibean);

                            Log.e("支付订单信息",
                                    "发起订单 " +" json=="+json);
                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                            //回调数据
                            complete.callback(userxinxibean);

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(null);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(null);
                    }
                });
    }
    //相册里的图片添加
    public static void PostAlbumPhotoList(final Activity activity, final String album_group_id, final String images, final CommonCallback complete) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) return;

        int album_group_id_int = Integer.parseInt(album_group_id);
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
        params.put("album_group_id", album_group_id_int);
        params.put("images", images);
        Log.e("相册里的图片添加",
                "相册里的图片添加 album_group_id=" + album_group_id+" , images = "+images);
        OkGo.<String>post("https://admin.backend.example/api/album/add_album_pic").tag(activity)
                .params(params)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse cashHistoryListResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        if (isSucess(cashHistoryListResponse, activity)) {

                            Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());

                            //回调数据
                            complete.callback(1);

                        } else {
                            Log.e("获取用户信息", "获取用户信息失败====" + cashHistoryListResponse.getDesc());
                            ToastUtil.show("" + cashHistoryListResponse.getDesc());
                            complete.callback(-1);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        Log.e("获取用户信息", "获取用户信息 服务器错误====" + R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        complete.callback(-1);
                    }
                });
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

        PostRequest<String> stringPostRequest = OkGo.<String>post("https://server.example/api/album/album_angle_lists").tag(activity).params(params).headers("Content-Type", "application/json");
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

        PostRequest<String> stringPostRequest = OkGo.<String>post("https://server.example/api/album/del_album_group").tag(activity).params(params).headers("Content-Type", "application/json");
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

        PostRequest<String> stringPostRequest = OkGo.<String>post("https://server.example/api/album/del_album_pic").tag(activity).headers("Content-Type", "application/json").params(params);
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

        PostRequest<String> stringPostRequest = OkGo.<String>post("https://server.example/api/Album/modidy_album_group").tag(activity).headers("Content-Type", "application/json").params(params);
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

        PostRequest<String> stringPostRequest = OkGo.<String>post("https://server.example/api/album/album_datelists").tag(activity).params(params).headers("Content-Type", "application/json");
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
        String url = "https://server.example/api";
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

        PostRequest<String> stringPostRequest = OkGo.<String>post("https://server.example/api" + url).tag(activity).params(params).headers("Content-Type", "application/json");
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

        PostRequest<String> stringPostRequest = OkGo.<String>post("https://server.example/api" + url).tag(activity).params(params).headers("Content-Type", "application/json");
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

        PostRequest<String> stringPostRequest = OkGo.<String>post("https://server.example/api/footsign/red_packet_getlist").tag(activity).params(params).headers("Content-Type", "application/json");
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

        PostRequest<String> stringPostRequest = OkGo.<String>post("https://server.example/api/footsign/red_packet_detail").tag(activity).params(params).headers("Content-Type", "application/json");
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

    /**
     * Static helpers for the campus wall, footsign and red-packet endpoints. Every method reads the
     * logged-in user first. If there is no user or no token, no request is sent and the callback is
     * never invoked, so callers must not wait on it in that case.
     */
    /**
     * Grabs the red packet identified by redid. Source and for_id are passed through unchanged. On
     * success the data object is handed over even if the server left it null.
     */
    public static  void qianghongbao(final Activity activity, String source, int redid, int for_id, final CommonCallback<QiangHongbao> callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("redid", redid);
            params.put("source", source);
            params.put("for_id", for_id);
            Log.e("发布评论", "发布评论 ");
            // Tagging with the activity lets OkGo cancel every request with that tag. The
            // callbacks below run after this method has already returned.
            OkGo.<String>post("https://admin.campus.example/api/footsign/robRed")
                    .tag(activity)
                    .params(params)
                    .headers("Content-Type", "application/json")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            QiangHongbaoResponse userResp = new Gson().fromJson(response.body(), QiangHongbaoResponse.class);

                            if (isSucess(userResp, activity)) {
                                QiangHongbao data = userResp.getData();
                                callback.callback(data);
                                Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            } else {
                                Log.e("获取用户信息","获取用户信息失败===="+userResp.getDesc());
                                // The empty string is appended so a null description is shown as
                                // the text "null" rather than passed through as a null.
                                ToastUtil.show(userResp.getDesc() + "");
                                callback.callback(null);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                            // Transport or HTTP errors show the generic server-error string
                            // instead of a server description, since none was parsed.
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }

    /**
     * Loads a page of the newest comments for the given source. Page and pageSize are sent as
     * given, with no range check.
     */
    public static void getMessageList(final Activity activity, String source, int page, int pageSize, final CommonCallback<List<FootPointMessage>> callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null) {
            // parseInt throws NumberFormatException when the stored school id is null or not
            // numeric. That happens before any request is sent and the callback is not invoked.
            int school_id = Integer.parseInt(user.getSchool_id());
            // Source must be non-null here, or equals throws NullPointerException.
            if (source.equals("footsign")) {
                school_id = 0;
            }
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            // The request sends school_id 0 for every source.
            params.put("school_id", 0);
            params.put("source", source);
            params.put("page", page);
            params.put("page_size", pageSize);
            Log.e("发布评论", "发布评论 ");
            OkGo.<String>post("https://admin.campus.example/api/schoolwall/comment_newest")
                    .tag(activity)
                    .params(params)
                    .headers("Content-Type", "application/json")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            FootPointMessageListResponse userResp = new Gson().fromJson(response.body(), FootPointMessageListResponse.class);

                            if (isSucess(userResp, activity)) {
                                FootPointMessageList data = userResp.getData();
                                // An empty list from the server is passed on as is. Only a missing
                                // data object or missing list becomes null.
                                if (data != null && data.getLists() != null) {
                                    List<FootPointMessage> lists = data.getLists();
                                    callback.callback(lists);
                                } else {
                                    callback.callback(null);
                   }
                               
                                Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            } else {
                                Log.e("获取用户信息","获取用户信息失败===="+userResp.getDesc());
                                ToastUtil.show(userResp.getDesc() + "");
                                callback.callback(null);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * Publishes a red packet and reports the red id the server assigned. Coin and for_id are
     * strings and are sent unchanged.
     */
    public static void sendHongbao(final Activity activity,int red_id, String type, int type_grant,String coin,int is_tip,int nums,String source,String for_id,String intro,int frozen, final CommonCallback<String> callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null) {
            // For the footsign source, frozen is always sent as 1, whatever the caller passed.
            if (source.equals("footsign")) {
                frozen = 1;
            }
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("red_id", red_id);
            params.put("type", type);
            params.put("type_grant", type_grant);
            params.put("coin", coin);
            params.put("is_tip", is_tip);
            params.put("nums", nums);
            params.put("source", source);
            params.put("for_id", for_id);
            params.put("intro", intro);
            params.put("frozen", frozen);
            Log.e("发布评论", "发布评论 ");
            OkGo.<String>post("https://admin.campus.example/api/footsign/sendRed")
                    .tag(activity)
                    .params(params)
                    .headers("Content-Type", "application/json")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            HongbaoResponse userResp = new Gson().fromJson(response.body(), HongbaoResponse.class);

                            if (isSucess(userResp, activity)) {
                                Hongbao data = userResp.getData();
                                // A success response without a red id is reported as null, the
                                // same as a failure.
                                if (data != null && data.getRed_id() != null) {
                                    String red_id = data.getRed_id();
                                    callback.callback(red_id);
                                } else {
                                    callback.callback(null);
                                }
                                Log.e("发布红包","红包发布成功===="+response.body().toString());
                            } else {
                                Log.e("发布红包","红包发布失败===="+userResp.getDesc());
                                ToastUtil.show(userResp.getDesc() + "");
                                callback.callback(null);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("发布红包","红包发布 服务器错误===="+R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }
    /**
     * Fetches the newest footsign message block. The whole NewMessageComments wrapper is returned
     * rather than only the newest comment.
     */
    public static void getFootpointMessage(final Activity activity, final CommonCallback<NewMessageComments> callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null) {
            // parseInt throws NumberFormatException on a null or non-numeric school id. The
            // request is then never sent.
            int userSchoolId = Integer.parseInt(user.getSchool_id());
           HttpParams params = new HttpParams();
           params.put("token", user.getToken());
            Log.e("发布评论", "发布评论 ");
            OkGo.<String>post("https://admin.campus.example/api/footsign/footsign_newest_message")
                    .tag(activity)
                    .params(params)
                    .headers("Content-Type", "application/json")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i("ywl",""+response.body());
                            NewMessageResponse userResp = new Gson().fromJson(response.body(), NewMessageResponse.class);

                            if (isSucess(userResp, activity)) {
                                NewMessageComments data = userResp.getData();
                                // The wrapper is passed on only when it contains newest comments.
                                // Otherwise the caller gets null.
                                if (data != null && data.getNewestComments()!= null) {
                                    callback.callback(data);
                                } else {
                                    callback.callback(null);
                                }
                                Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            } else {
                                Log.e("获取用户信息","获取用户信息失败===="+userResp.getDesc());
                                ToastUtil.show(userResp.getDesc() + "");
                                callback.callback(null);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // This method logs server errors without showing a toast. The caller
                            // only sees the null.
                            Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }

    /**
     * Fetches the newest school-wall message. Unlike getFootpointMessage, it unwraps and returns
     * only the NewMessage inside the response.
     */
    public static void getMessage(final Activity activity, final CommonCallback<NewMessage> callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null) {
            // Same parse precondition as above: a null or non-numeric school id throws before the
            // request.
            int userSchoolId = Integer.parseInt(user.getSchool_id());
           HttpParams params = new HttpParams();
           // The request sends school_id 0 regardless of the user's school.
           params.put("school_id", 0);
           params.put("token", user.getToken());
            Log.e("发布评论", "发布评论 ");
            OkGo.<String>post("https://admin.campus.example/api/schoolwall/school_newest_message")
                    .tag(activity)
                    .params(params)
                    .headers("Content-Type", "application/json")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            NewMessageResponse userResp = new Gson().fromJson(response.body(), NewMessageResponse.class);

                            if (isSucess(userResp, activity)) {
                                NewMessageComments data = userResp.getData();
                                if (data != null && data.getNewestComments()!= null) {
                                    NewMessage newestComments = data.getNewestComments();
                                    callback.callback(newestComments);
                                } else {
                                    callback.callback(null);
                                }
                                Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            } else {
                                // Neither server-reported failures nor transport errors show a
                                // toast here; both are only logged.
                                Log.e("获取用户信息","获取用户信息失败===="+userResp.getDesc());
                                callback.callback(null);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }

    /**
     * Posts a comment, or a reply when reply_user_id, reply_user_name and pid are set, against
     * info_id. The result is signalled through the integer callback.
     */
    public static void postComment(final Activity activity, String info_id, String source, String content, String reply_user_id, String reply_user_name,String pid, final IntegerCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        // Logs only whether a user exists, so the user object itself is not written to the log.
        Log.e("发布评论", "发布评论 user--"+(user == null ? "null" : "present"));
        if (user != null && user.getToken() != null) {
            final String school_id = user.getSchool_id();
            String schoolid = school_id;
            // Footsign comments are sent with an empty school id. Every other source carries the
            // user's own school id as a string, without parsing it.
            if (source.equals("footsign")) {
                schoolid = "";
            }
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("source", source);
            params.put("info_id", info_id);
            params.put("school_id", schoolid);
            params.put("content", content);
            params.put("reply_user_id", reply_user_id);
            params.put("reply_user_name", reply_user_name);
            params.put("pid", pid);
            Log.e("发布评论", "发布评论 info_id=="+info_id+", source=="+source);
            OkGo.<String>post("https://admin.campus.example/api/schoolwall/add_comment")
                    .tag(activity)
                    .params(params)
                    .headers("Content-Type", "application/json")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseResponse userResp = new Gson().fromJson(response.body(), BaseResponse.class);

                            if (isSucess(userResp, activity)) {
                                Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                                // 1 means the server accepted the comment. Callers compare against
                                // this, and against -1 for failure.
                                callback.callback(1);
                            } else {
                                Log.e("获取用户信息","获取用户信息失败===="+userResp.getDesc());
                                ToastUtil.show(userResp.getDesc() + "");
                                callback.callback(-1);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(-1);
                        }
                    });
        }
    }

    /**
     * Loads a page of top-level comments for info_id under the given source. A logged-in user is
     * required for the request to go out, but no token is sent with it.
     */
    public static void getCommentList(final Activity activity,  String info_id , String source,int page,int page_size,final CommonCallback<List<Comment>> callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null) {
            HttpParams params = new HttpParams();
            params.put("info_id", info_id);
            params.put("source", source);
            params.put("page", page);
            params.put("page_size", page_size);
            Log.e("发布校园墙", "发布校园墙 info_id=="+info_id+", source=="+source+" ,page=="+page+" ,page_size=="+page_size);
            OkGo.<String>post("https://admin.campus.example/api/schoolwall/comment_lists")
                    .tag(activity)
                    .params(params)
                    .headers("Content-Type", "application/json")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            CommentListResponse userResp = new Gson().fromJson(response.body(), CommentListResponse.class);

                            if (isSucess(userResp, activity)) {
                                Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                                // Gson returns null for an empty response body, so a null result
                                // still ends with the callback receiving null.
                                if (userResp == null ) {
                                    callback.callback(null);
                                    return;
                                }
                                CommentList data = userResp.getData();
                                if (data != null && data.getLists() != null) {
                                    List<Comment> lists = data.getLists();
                                    callback.callback(lists);
                                } else {
                                    callback.callback(null);
                                }
                            } else {
                                Log.e("获取用户信息","获取用户信息失败===="+userResp.getDesc());
                                ToastUtil.show(userResp.getDesc() + "");
                                callback.callback(null);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                            ToastUtil.show(R.string.error_500);
                            callback.callback(null);
                        }
                    });
        }
    }    //获取二级评论列表
    /**
     * Pages through replies under the comment whose id is pid. As with getCommentList, a user must
     * be logged in, but the token is not sent.
     */
    public static void getCommentList2(final Activity activity, String pid, int page, int page_size, final CommonCallback<List<CommentChild>> callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null) {
            HttpParams params = new HttpParams();
            params.put("pid", pid);
            params.put("page", page);
            params.put("page_size", page_size);
            Log.e("发布校园墙", "发布校园墙 info_id==" + pid + " ,page==" + page + " ,page_size==" + page_size);
            OkGo.<String>post("https://admin.campus.example/api/schoolwall/comment_child_lists")
                    .tag(activity)
                    .params(params)
                    .headers("Content-Type", "application/json")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            CommentChildListResponse userResp = new Gson().fromJson(response.body(), CommentChildListResponse.class);

                            if (isSucess(userResp, activity)) {
                                Log.e("获取用户信息", "获取用户信息成功2====" + response.body().toString());
                                // An empty body parses to null with Gson. The caller then receives
                                // null instead of a list.
                                if (userResp == null) {
                                    callback.callback(null);
                                    return;
                                }
                                CommentChildList data = userResp.getData();
                                // An empty reply list is passed through. Only a missing data
                                // object or missing list becomes null.
                                if (data != null && data.getLists() != null) {
                                    List<CommentChild> lists = data.getLists();
                                    callback.callback(lists);
                                } else {
                                    callback.callback(null);
                                }
                            } else {
                                Log.e("获取用户信息", "获取用户信息失败====" + userResp.getDesc());
                                ToastUtil.show(userResp.getDesc() + "");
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

    /**
     * Network helpers that post and load school wall, footprint and article data,
     * and report results through callbacks.
     */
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

    public static void getHome(Activity activity,String lng,String lat,CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getSchool_id() == null){
            return;
        }
        Log.e("首页","获取学校===="+user.getSchool_id());
        int schoolId = Integer.parseInt(user.getSchool_id());
        HttpParams params = new HttpParams();
        params.put("token",user.getToken());
        params.put("lng",lng);
        params.put("lat",lat);
        LogUtil.e("首页未读消息","首页未读消息数目"+" school_id--"+schoolId+" , lng--"+lng+" , lat--"+lat);
        OkGo.<String>post("https://server.example/api/index/index")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        HomeDataResponse splashResponse  = gson.fromJson(response.body(),HomeDataResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            HomeDataBean homeDataBean = splashResponse.getData();
                            commonCallback.callback(homeDataBean);
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        commonCallback.callback(null);

                    }
                });
    }

    public static void getCategoryList(Activity activity,CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null ||user.getSchool_id() == null){
            return;
        }
        Log.e("首页","获取学校===="+user.getSchool_id());
        int schoolId = Integer.parseInt(user.getSchool_id());
        HttpParams params = new HttpParams();
        params.put("school_id", "" + schoolId);
        OkGo.<String>post("https://server.example/api/articles/article_category_lists")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CategoryListResponse splashResponse  = gson.fromJson(response.body(),CategoryListResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("新闻标题列表","获取新闻标题列表成功===="+response.body().toString());
                            CategoryList data = splashResponse.getData();
                            if(data.getLists() != null){
                                commonCallback.callback(data.getLists());
                            }else{
                                commonCallback.callback(null);
                            }
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);
                    }
                });

    }

    public static void getNewDetail(Activity activity,String article_id,CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getSchool_id() == null){
            return;
        }
        Log.e("首页","获取学校===="+user.getSchool_id());
        int schoolId = Integer.parseInt(user.getSchool_id());
        int articleId = Integer.parseInt(article_id);
        HttpParams params = new HttpParams();
        params.put("school_id",""+schoolId);
        params.put("article_id",""+articleId);
        OkGo.<String>post("https://server.example/api/articles/article_detail")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ArticleDetailResponse splashResponse  = gson.fromJson(response.body(),ArticleDetailResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            ArticleDetail data = splashResponse.getData();
                            commonCallback.callback(data);
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);

                    }
                });
    }

    public static void getSliderDetail(Activity activity,String id,CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getSchool_id() == null){
            return;
        }
        Log.e("首页","获取学校===="+user.getSchool_id());
        int schoolId = Integer.parseInt(user.getSchool_id());
        int sliderId = Integer.parseInt(id);
        HttpParams params = new HttpParams();
        params.put("id",""+sliderId);
        OkGo.<String>post("https://server.example/api/articles/slider_detail")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ArticleDetailResponse splashResponse  = gson.fromJson(response.body(),ArticleDetailResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            ArticleDetail data = splashResponse.getData();
                            commonCallback.callback(data);
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);

                    }
                });
    }

    public static void postSchoolInfo(Activity activity, String username, int gender, int province_id,String province_name,
                                      int city_id, String city_name,int area_id, String area_name,int school_id, String school_name,
                                      String department,String banji,IntegerCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getToken() == null){
            return;
        }

        HttpParams params = new HttpParams();
        params.put("token",user.getToken());
        params.put("username",username);
        params.put("gender",gender);
        params.put("province_id",province_id);
        params.put("province_name",province_name);
        params.put("city_id",city_id);
        params.put("city_name",city_name);
        params.put("area_id",area_id);
        params.put("area_name",area_name);
        params.put("school_id",school_id);
        params.put("school_name",school_name);
        params.put("department",department);
        params.put("banji",banji);

        OkGo.<String>post("https://server.example/api/user/student")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        UserInfoResponse splashResponse  = gson.fromJson(response.body(),UserInfoResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            User data = splashResponse.getData();
                            UserSingle.getInstance().setUser(activity,data);
                            commonCallback.callback(1);
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(-1);

                    }
                });
    }

    public static void getSchoolList(Activity activity,CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getToken() == null){
            return;
        }
        HttpParams params = new HttpParams();
        OkGo.<String>post("https://server.example/api/user/school_all")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        SchoolListResponse splashResponse  = gson.fromJson(response.body(),SchoolListResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            SchoolListDataBean data = splashResponse.getData();
                            if(data.getLists() != null){
                                List<SchoolDataBean> lists = data.getLists();
                                commonCallback.callback(lists);
                            }
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);

                    }
                });
    }

  public static void getSchoolList(Activity activity, String province_id, String city_id, String area_id, CommonCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getToken() == null){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("province_id",province_id);
        params.put("city_id",city_id);
        params.put("area_id",area_id);
        OkGo.<String>post("https://server.example/api/user/school_all")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        SchoolListResponse splashResponse  = gson.fromJson(response.body(),SchoolListResponse.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","获取用户信息成功2===="+response.body().toString());
                            SchoolListDataBean data = splashResponse.getData();
                            if(data.getLists() != null){
                                List<SchoolDataBean> lists = data.getLists();
                                commonCallback.callback(lists);
                            }
                        }else{
                            Log.e("获取用户信息","获取用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("获取用户信息","获取用户信息 服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);

                    }
                });
    }

    public static boolean isnetwork(Context context){
        if(context!= null){
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if(info!= null){
                return info.isAvailable();
            }
        }
        return false;
    }

    public static void getUserInfo(Activity activity, CommonCallback commonCallback){
        boolean isnetwork = isnetwork(activity);
        if(!isnetwork){
            Toast.makeText(activity,"网络异常",Toast.LENGTH_SHORT).show();
        }
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getToken() == null){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token",user.getToken());

        OkGo.<String>post("https://server.example/api/usercenter/mine")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        UserInfo2Response splashResponse  = gson.fromJson(response.body(),UserInfo2Response.class);
                        if(MyHttputils.isSucess(splashResponse,activity)){
                            Log.e("获取用户信息","splash 获取用户信息成功2====" + response.body().toString());
                            UserInfoDatabean data = splashResponse.getData();
                            if(data.getUserInfo() != null){
                                User userInfo = data.getUserInfo();
                                IMManager.getInstance().updateUserInfoCache(userInfo.getId(), userInfo.getUsername(), Uri.parse(userInfo.getAvatar()),"");

                                String json = new Gson().toJson(userInfo);
                                SpUtil.getInstance().setStringValue("userInfo", json);
                                commonCallback.callback(userInfo);
                            }
                        }else{
                            Log.e("获取用户信息","splash 获取用户信息失败 code====" + response.getRawResponse().code());
                            Log.e("获取用户信息","splash 获取用户信息失败====" + splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(response !=null && response.getRawResponse() !=null){
                            Log.e("获取用户信息","splash 获取用户信息 code==" + response.getRawResponse().code());
                        }

                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(null);
                    }
                });
    }

    public static void updateUserInfo(Activity activity, String home_avatar, String signature,
                                      String username,  String avatar,
                                      String voice_introduction, String foot_sign_image, String school_wall_image,
                                      String family_username,String gender,IntegerCallback commonCallback){
        User user = UserSingle.getInstance().getUser(activity);
        if(user == null || user.getToken() == null){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token",user.getToken());
        params.put("home_avatar",home_avatar);
        params.put("username",username);
        params.put("family_username",family_username);
        params.put("voice_introduction",voice_introduction);
        params.put("signature",signature);
        params.put("school_wall_image",school_wall_image);
        params.put("foot_sign_image",foot_sign_image);
        params.put("avatar",avatar);
        params.put("gender",gender);
        Log.e("录音文件",username+":录音文件 voice_introduction--"+voice_introduction);

        OkGo.<String>post("https://server.example/api/user/change_user")//
                .tag(activity)//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        BaseResponse splashResponse  = gson.fromJson(response.body(),BaseResponse.class);
                        if(isSucess(splashResponse,activity)){
                            ToastUtil.show(""+splashResponse.getDesc());
                            Log.e("更新用户信息","更新用户信息成功2===="+response.body().toString());
                            commonCallback.callback(1);
                        }else{
                            Log.e("更新用户信息","更新用户信息失败===="+splashResponse.getDesc());
                            ToastUtil.show(""+splashResponse.getDesc());
                            commonCallback.callback(-1);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("更新用户信息","服务器错误===="+R.string.error_500);
                        ToastUtil.show(R.string.error_500);
                        commonCallback.callback(-1);

                    }
                });}

    public static void updateUserInfo(final Activity activity, String familyAvatar, String signature, String username, String avatar, String voiceIntroduction, String footSignImage, String schoolWallImage, String familyUsername, int gender, final MyHttputils.IntegerCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("family_avatar", familyAvatar);
            params.put("username", username);
            params.put("family_username", familyUsername);
            params.put("voice_introduction", voiceIntroduction);
            params.put("signature", signature);
            params.put("school_wall_image", schoolWallImage);
            params.put("foot_sign_image", footSignImage);
            params.put("avatar", avatar);
            if (gender > 0) {
                params.put("gender", gender);
            }
            Log.e("录音文件", username + ":录音文件 voice_introduction--" + voiceIntroduction);
            ((PostRequest) ((PostRequest) OkGo.post("https://api.example/api/user/change_user").tag(activity)).params(params)).execute(new StringCallback() {
                public void onSuccess(Response<String> response) {
                    BaseResponse model = new Gson().fromJson(response.body(), BaseResponse.class);
                    if (MyHttputils.isSucess(model, activity)) {
                        ToastUtil.show("" + model.getDesc());
                        Log.e("更新用户信息", "更新用户信息成功2====" + response.body().toString());
                        callback.callback(1);
                    } else {
                        Log.e("更新用户信息", "更新用户信息失败====" + model.getDesc());
                        ToastUtil.show("" + model.getDesc());
                        callback.callback(-1);
                    }
                }

                public void onError(Response<String> response) {
                    super.onError(response);
                    Log.e("更新用户信息", "服务器错误====2131820692");
                    ToastUtil.show(R.string.error_500);
                    callback.callback(-1);
                }
            });
        }
    }

    public static void updateUserInfo(final Activity activity, String homeAvatar, String signature, String username, String avatar, String voiceIntroduction, String footSignImage, String schoolWallImage, final MyHttputils.IntegerCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("home_avatar", homeAvatar);
            params.put("username", username);
            params.put("voice_introduction", voiceIntroduction);
            params.put("signature", signature);
            params.put("school_wall_image", schoolWallImage);
            params.put("foot_sign_image", footSignImage);
            params.put("avatar", avatar);
            Log.e("录音文件", username + ":录音文件 voice_introduction--" + voiceIntroduction);
            postChangeUser(activity, params, callback);
        }
    }

    public static void updateUserInfo(final Activity activity, String homeAvatar, String signature, String username, String avatar, String voiceIntroduction, String footSignImage, String schoolWallImage, String gender, String provinceId, String provinceName, String cityId, String cityName, String areaId, String areaName, String schoolId, String department, String banji, final MyHttputils.IntegerCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("home_avatar", homeAvatar);
            params.put("username", username);
            params.put("voice_introduction", voiceIntroduction);
            params.put("signature", signature);
            params.put("school_wall_image", schoolWallImage);
            params.put("foot_sign_image", footSignImage);
            params.put("avatar", avatar);
            params.put("gender", gender);
            params.put("province_id", provinceId);
            params.put("province_name", provinceName);
            params.put("city_id", cityId);
            params.put("city_name", cityName);
            params.put("area_id", areaId);
            params.put("area_name", areaName);
            params.put("school_id", schoolId);
            params.put("department", department);
            params.put("banji", banji);
            postChangeUser(activity, params, callback);
        }
    }

    /** Posts the profile fields to change_user; the callback gets 1 when they are saved, -1 otherwise. */
    private static void postChangeUser(final Activity activity, HttpParams params, final MyHttputils.IntegerCallback callback) {
        ((PostRequest) ((PostRequest) OkGo.post("https://api.example/api/user/change_user").tag(activity)).params(params)).execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
                BaseResponse model = new Gson().fromJson(response.body(), BaseResponse.class);
                if (MyHttputils.isSucess(model, activity)) {
                    Log.e("更新用户信息", "更新用户信息成功2====" + response.body().toString());
                    callback.callback(1);
                } else {
                    Log.e("更新用户信息", "更新用户信息失败====" + model.getDesc());
                    ToastUtil.show("" + model.getDesc());
                    callback.callback(-1);
                }
            }

            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("更新用户信息", "服务器错误====2131820692");
                ToastUtil.show(R.string.error_500);
                callback.callback(-1);
            }
        });
    }

    public static void saveVersion(final Activity activity, final int tag, final MyHttputils.CommonCallback<User> callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        Log.e("首页", "myhttputils user---------" + (user != null));
        if (user != null && user.getToken() != null && !user.getToken().equals("")) {
            HttpParams params = new HttpParams();
            String resource;
            if (tag == 0) {
                resource = "colleges";
            } else if (tag == 1) {
                resource = "family";
            } else {
                resource = "colleges";
            }
            params.put("token", user.getToken());
            params.put("resource", resource);
            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://api.example/api/user/modify_version").tag(activity)).headers("Content-Type", "application/json")).params(params)).execute(new StringCallback() {
                public void onSuccess(Response<String> response) {
                    if (response.getRawResponse().isSuccessful()) {
                        UserInfoResponse model = new Gson().fromJson(response.body(), UserInfoResponse.class);
                        if (MyHttputils.isSucess(model, activity)) {
                            Log.e("首页", "已经联网 请求接口 ModifyPSD onSuccess ==code=0" + System.currentTimeMillis());
                            User data = model.getData();
                            callback.callback(data);
                        } else {
                            Log.e("首页", "已经联网 请求接口 ModifyPSD onSuccess ==code!=0" + model.getDesc());
                            ToastUtil.show("" + model.getDesc());
                            callback.callback(null);
                        }
                    }
                }

                public void onError(Response<String> response) {
                    Log.e("首页", "已经联网 请求接口 ModifyPSD onError ==" + System.currentTimeMillis());
                    ToastUtil.show(R.string.error_500);
                    callback.callback(null);
                }
            });
        }
    }

    public static void perfectInfoFamily(final Activity activity, String username, String family_avatar, String voiceIntroduction, final MyHttputils.CommonCallback<User> callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null && !user.getToken().equals("")) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("username", username);
            params.put("avatar", family_avatar);
            params.put("voice_introduction", voiceIntroduction);
            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://api.example/api/user/family").tag(activity)).headers("Content-Type", "application/json")).params(params)).execute(new StringCallback() {
                public void onSuccess(Response<String> response) {
                    if (response.getRawResponse().isSuccessful()) {
                        UserInfoResponse model = new Gson().fromJson(response.body(), UserInfoResponse.class);
                        if (MyHttputils.isSucess(model, activity)) {
                            Log.e("首页", "已经联网 请求接口 ModifyPSD onSuccess ==code=0" + System.currentTimeMillis());
                            User data = model.getData();
                            callback.callback(data);
                        } else {
                            Log.e("首页", "已经联网 请求接口 ModifyPSD onSuccess ==code!=0" + model.getDesc());
                            ToastUtil.show("" + model.getDesc());
                            callback.callback(null);
                        }
                    }
                }

                public void onError(Response<String> response) {
                    Log.e("首页", "已经联网 请求接口 ModifyPSD onError ==" + System.currentTimeMillis());
                    ToastUtil.show(R.string.error_500);
                    callback.callback(null);
                }
            });
        }
    }

    public static void getApplyList(Activity activity, String type, MyHttputils.ListCallback<User> callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() == null) {
        }

    }

    public static void ModifyPSD(final Activity activity, String old_password, String new_password, String confirm_password, final MyHttputils.IntegerCallback callback) {
        User user = UserSingle.getInstance().getUser(activity);
        if (user != null && user.getToken() != null && !user.getToken().equals("")) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("old_password", old_password);
            params.put("new_password", new_password);
            params.put("confirm_password", confirm_password);
            Dialog dialog = ProgressUtil.createDialog(activity, activity.getResources().getString(R.string.loading_tips));
            dialog.show();
            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://api.example/api/user/modifypwd").tag(activity)).headers("Content-Type", "application/json")).params(params)).execute(new StringCallback() {
                public void onSuccess(Response<String> response) {
                    dialog.dismiss();
                    if (response.getRawResponse().isSuccessful()) {
                        ToastUtil.show("修改成功");
                        callback.callback(0);
                    } else {
                        ToastUtil.show("" + response.getRawResponse().message());
                        callback.callback(-1);
                    }

                }

                public void onError(Response<String> response) {
                    dialog.dismiss();
                    Log.e("首页", "已经联网 请求接口 login onError ==" + System.currentTimeMillis());
                    ToastUtil.show(R.string.error_500);
                    callback.callback(-1);
                }
            });
        }
    }

    public static void ResetPSD(final Activity activity, String mobileNo, String captcha, String newPassword, final MyHttputils.LoginCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("mobileNo", mobileNo);
            json.put("captcha", captcha);
            json.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://api.example/api/Auth/ResetPassword4Forget").tag(activity)).headers("Content-Type", "application/json")).upJson(json)).execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
                if (response.getRawResponse().isSuccessful()) {
                    BaseResponse model = new Gson().fromJson(response.body(), BaseResponse.class);
                    if (MyHttputils.isSucess(model, activity)) {
                        Log.e("首页", "已经联网 请求接口 ResetPSD onSuccess ==code=0" + System.currentTimeMillis());
                        ToastUtil.show("" + model.getDesc());
                        callback.callback(0);
                    } else {
                        Log.e("首页", "已经联网 请求接口 ResetPSD onSuccess ==code!=0" + model.getDesc());
                        ToastUtil.show("" + model.getDesc());
                        callback.callback(-1);
                    }
                }

            }

            public void onError(Response<String> response) {
                Log.e("首页", "已经联网 请求接口 ResetPSD onError ==" + System.currentTimeMillis());
                ToastUtil.show(R.string.error_500);
                callback.callback(-1);
            }
        });
    }

    public static void sendSMS(final Activity activity, int type, String moblie, final MyHttputils.LoginCallback callback) {
        HttpParams params = new HttpParams();
        params.put("mobile", moblie);
        params.put("type", type);
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://api.example/api/sms/send").tag(activity)).headers("Content-Type", "application/json")).params(params)).execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
                if (response.getRawResponse().isSuccessful()) {
                    BaseResponse model = new Gson().fromJson(response.body(), BaseResponse.class);
                    if (MyHttputils.isSucess(model, activity)) {
                        Log.e("首页", "已经联网 请求接口 sendSMS onSuccess ==code=0" + System.currentTimeMillis());
                        ToastUtil.show("发送验证码成功");
                        callback.callback(0);
                    } else {
                        Log.e("首页", "已经联网 请求接口 sendSMS onSuccess ==code!=0" + model.getDesc());
                        ToastUtil.show("" + model.getDesc());
                        callback.callback(-1);
                    }
                }

            }

            public void onError(Response<String> response) {
                Log.e("首页", "已经联网 请求接口 sendSMS onError ==" + System.currentTimeMillis());
                ToastUtil.show(R.string.error_500);
                callback.callback(-1);
            }
        });
    }

    public static void getVideoThumb(Context context, String videoPath, final MyHttputils.FileCallback callback) {
        final Dialog dialog = DialogUitl.loadingDialog(context, WordUtil.getString(R.string.video_pub_ing));
        dialog.show();
        MediaMetadataRetriever media = null;
        Bitmap bitmap = null;

        try {
            media = new MediaMetadataRetriever();
            media.setDataSource(videoPath);
            bitmap = media.getFrameAtTime(0L, 3);
        } catch (Exception e) {
            callback.callback((File) null);
            e.printStackTrace();
        } finally {
            if (media != null) {
                try {
                    media.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        if (bitmap == null) {
            callback.callback((File) null);
            if (dialog != null) {
                dialog.dismiss();
            }

            ToastUtil.show(R.string.video_cover_img_failed);
        } else {
            String files = videoPath.replace(".mp4", ".jpg");
            if (files.equals(videoPath)) {
                files = videoPath + ".jpg";
            }

            try {
                files = URLDecoder.decode(files, "UTF-8");
                File imgfile = new File(files);
                FileOutputStream fileOutputStream = null;

                try {
                    fileOutputStream = new FileOutputStream(imgfile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    callback.callback((File) null);
                    e.printStackTrace();
                    imgfile = null;
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                if (bitmap != null) {
                    bitmap.recycle();
                    callback.callback((File) null);
                }

                if (imgfile == null) {
                    callback.callback((File) null);
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    ToastUtil.show(R.string.video_cover_img_failed);
                } else {
                    Log.e("PPPPPPPPP:", videoPath);
                    dialog.dismiss();
                    callback.callback(imgfile);
                }
            } catch (UnsupportedEncodingException e) {
                callback.callback((File) null);
                dialog.dismiss();
                e.printStackTrace();
            }
        }

    }

    public static boolean isSucess(BaseResponse model, Activity activity) {
        Log.e("首页", "666页面=" + activity.getCallingPackage());
        Log.e("首页", "666页面=" + activity.getClass().getSimpleName());
        if (!model.getCode().equals("200") && !model.getCode().equals("201")) {
            if (model.getCode().equals("666")) {
                Log.e("极光推送", "返回code=" + model.getCode());
                reLogin(activity);
            }
            return false;
        } else {
            return true;
        }
    }
}
