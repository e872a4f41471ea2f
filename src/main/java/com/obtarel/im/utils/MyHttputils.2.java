package com.obtarel.im.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obtarel.im.R;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.CheckVersion;
import com.obtarel.im.model.DirectoryList;
import com.obtarel.im.model.DirectoryListResponse;
import com.obtarel.im.model.FeedbackList;
import com.obtarel.im.model.FeedbackListResponse;
import com.obtarel.im.model.FootsignDistanceList;
import com.obtarel.im.model.FootsignDistanceListResponse;
import com.obtarel.im.model.HongbaoNotice;
import com.obtarel.im.model.HongbaoNoticeResponse;
import com.obtarel.im.model.JiashuwuNoticeCount;
import com.obtarel.im.model.JiashuwuNoticeCountResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserInfoResponse;

// Static helpers that build and send HTTP requests to the backend, then route each response
// to a callback or to a toast and log.
public class MyHttputils {
    public interface IntegerCallback {
        void callback(int result);
    }
    public interface CommonCallback<T> {
        void callback(T obj);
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

        OkGo.<String>post("http://backend.example/api/Homelibrary/address_book_list").tag(activity)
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
        OkGo.<String>post("http://backend.example/api/footsign/footsign_distance").tag(activity)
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
        OkGo.<String>post("http://backend.example/api/common/version").tag(activity)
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
        OkGo.<String>post("http://backend.example/api/footsign/footsign_jiguguang").tag(activity)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        HongbaoNoticeResponse model = new Gson().fromJson(response.body(), HongbaoNoticeResponse.class);
                        if(model.getData() != null){
                            HongbaoNotice data = model.getData();
                            if(TextUtils.isEmpty(data.getRed_packet())){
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

        OkGo.<String>post("http://backend.example/api/user/student_family").tag(activity)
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
        OkGo.<String>post("http://backend.example/api/homelibrary/hongdian").tag(activity)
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
        OkGo.<String>post("http://backend.example/api/comment/my_feedback").tag(activity)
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
        OkGo.<String>post("http://backend.example/api/user/feedback")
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
        OkGo.<String>post("http://backend.example/api/homelibrary/modify_yixiangjian_jgno").tag(activity)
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
        OkGo.<String>post("http://backend.example/api/homelibrary/join_family_handdle_android").tag(activity)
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
        OkGo.<String>post("http://backend.example/api/homelibrary/join_family_handdle").tag(activity)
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

}
