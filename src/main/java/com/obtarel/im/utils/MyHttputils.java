package com.obtarel.im.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obtarel.im.R;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.CoverDataBean;
import com.obtarel.im.model.CoverList;
import com.obtarel.im.model.CoverListResponse;
import com.obtarel.im.model.SplashCoverResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.model.XieyiData;
import com.obtarel.im.model.XieyiResponse;

public class MyHttputils {
    public interface CommonCallback<T> {
        void callback(T t);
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
        OkGo.<String>post("http://admin.app.example/api/footsign/del_footsign").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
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
        OkGo.<String>post("http://admin.app.example/api/schoolwall/del_schoolwall").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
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
        OkGo.<String>post("http://admin.app.example/api/homelibrary/set_contacts_read").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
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
        OkGo.<String>post("http://admin.app.example/api/register/agree").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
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
        OkGo.<String>post("http://admin.app.example/api/jiguang/send").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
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
        OkGo.<String>post("http://admin.app.example/api/articles/background_start_up").tag(activity).headers("Content-Type", "application/json").execute(new StringCallback() {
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
        OkGo.<String>post("http://admin.app.example/api/articles/theme_list").tag(activity).params(params).headers("Content-Type", "application/json").execute(new StringCallback() {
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
        OkGo.<String>post("http://admin.app.example/api/homelibrary/del_address_book").tag(activity).headers("Content-Type", "application/json").params(params).execute(new StringCallback() {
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
        OkGo.<String>post("http://admin.app.example/api/Homelibrary/add_address_book").tag(activity).headers("Content-Type", "application/json").params(params).execute(new StringCallback() {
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
        OkGo.<String>post("http://admin.app.example/api/homelibrary/modify_address_book").tag(activity).headers("Content-Type", "application/json").params(params).execute(new StringCallback() {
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
}
