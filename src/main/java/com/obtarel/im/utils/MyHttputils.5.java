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
import com.obtarel.im.model.FootPointList;
import com.obtarel.im.model.FootPointListResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.model.XiaomifengList;
import com.obtarel.im.model.XiaomifengListResponse;
import com.obtarel.im.model.YixiangjianQuery;
import com.obtarel.im.model.YixiangjianQueryResponse;
import com.obtarel.im.model.YixiangjianStatus;
import com.obtarel.im.model.YixiangjianStatusResponse;

public class MyHttputils {

    /**
     * Receives 1 or -1 from the action calls, and a list, an object or null from the query calls.
     * It is raw at every call site, so the caller must cast to the type that method passes.
     */
    public interface CommonCallback<T> {
        void callback(T t);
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
    public static void getXiaomifengHistory(Activity activity, CommonCallback callback){
        // The callback receives the bee record list, or null. Null is used both when the request
        // fails and when the response has no data or no lists.
        User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", user.getToken());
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

}
