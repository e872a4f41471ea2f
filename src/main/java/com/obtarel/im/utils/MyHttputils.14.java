package com.obtarel.im.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obtarel.im.R;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserInfoResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHttputils {

    public static void updateUserInfo(final Activity activity, String familyAvatar, String signature, String username, String avatar, String voiceIntroduction, String footSignImage, String schoolWallImage, String familyUsername, final MyHttputils.IntegerCallback callback) {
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
            Log.e("录音文件", username + ":录音文件 voice_introduction--" + voiceIntroduction);
            ((PostRequest) ((PostRequest) OkGo.post("http://api.example/api/user/change_user").tag(activity)).params(params)).execute(new StringCallback() {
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
            ((PostRequest) ((PostRequest) OkGo.post("http://api.example/api/user/change_user").tag(activity)).params(params)).execute(new StringCallback() {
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
            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("http://api.example/api/user/modify_version").tag(activity)).headers("Content-Type", "application/json")).params(params)).execute(new StringCallback() {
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
            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("http://api.example/api/user/family").tag(activity)).headers("Content-Type", "application/json")).params(params)).execute(new StringCallback() {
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
            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("http://api.example/api/user/modifypwd").tag(activity)).headers("Content-Type", "application/json")).params(params)).execute(new StringCallback() {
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

        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("http://api.example/api/Auth/ResetPassword4Forget").tag(activity)).headers("Content-Type", "application/json")).upJson(json)).execute(new StringCallback() {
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
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("http://api.example/api/sms/send").tag(activity)).headers("Content-Type", "application/json")).params(params)).execute(new StringCallback() {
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
                media.release();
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

    public interface IntegerCallback {
        void callback(int data);
    }

    public interface StrCallback {
        void callback(String data);
    }

    public interface FileCallback {
        void callback(File file);
    }

    public interface LoginCallback {
        void callback(int data);
    }
}
