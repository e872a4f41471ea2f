package com.obtarel.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obtarel.im.R;
import com.obtarel.im.SplashActivity;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserList;
import com.obtarel.im.model.UserListResponse;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.XiaomifengQueryResponse;
import com.obtarel.im.rong_im.model.GroupInfoBean;
import com.obtarel.im.rong_im.model.GroupUserListBean;

import io.rong.imkit.IMCenter;

/**
 * Request helpers for friend, blacklist, group and contact-list calls.
 */
public class MyHttputils {

    /**   判断是否为黑名单，好友ID     */
    public static void isLahei(final Activity activity, String id, final CommonCallback callback) {
        final User user = UserSingle.getInstance().getUser(activity);
        if (user == null || user.getToken() == null) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", user.getToken());
        httpParams.put("friend_id", id);

        OkGo.<String>post("http://admin.app.example/api/Contacts/if_black")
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

        OkGo.<String>post("http://admin.app.example/api/Contacts/set_black")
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

        OkGo.<String>post("http://admin.app.example/api/homelibrary/modify_user_remark")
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
        OkGo.<String>post("http://admin.app.example/api/homelibrary/modify_friend_group")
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
    public static void getGroupContactList(final Activity activity, String id, boolean isGroupNo, final CommonCallback callback) {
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
        httpParams.put("keywords", "");

        OkGo.<String>post("http://admin.app.example/api/homelibrary/family_user_list")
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

        OkGo.<String>post("http://admin.app.example/api/homelibrary/family_user_list")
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

        OkGo.<String>post("http://admin.app.example/api/group_list/myGroupUserList")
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

        OkGo.<String>post("http://admin.app.example/api/group_list/groupInfo")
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

        OkGo.<String>post("http://admin.app.example/api/homelibrary/family_user_list")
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
        OkGo.<String>post("http://admin.app.example/api/homelibrary/family_friend_select")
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
        OkGo.<String>post("http://admin.app.example/api/homelibrary/my_conects")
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

    public interface CommonCallback<T> {
        void callback(T object);
    }
}
