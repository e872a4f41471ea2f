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
import com.obtarel.im.model.FriendGroupList;
import com.obtarel.im.model.FriendGroupListResponse;
import com.obtarel.im.model.GroupData;
import com.obtarel.im.model.GroupDataResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserInfoResponse;
import com.obtarel.im.model.UserList;
import com.obtarel.im.model.UserListResponse;
import java.util.List;

public class MyHttputils {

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
            OkGo.<String>post("http://admin.example/api/homelibrary/my_family_conects").tag(mcontext)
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
            OkGo.<String>post("http://admin.example/api/group_list/myGroupList").tag(mcontext)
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
            OkGo.<String>post("http://admin.example/api/contacts/personal_home_android").tag(mcontext)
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
            OkGo.<String>post("http://admin.example/api/contacts/personal_home").tag(mcontext)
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
            OkGo.<String>post("http://admin.example/api/homelibrary/modify_family_user_status").tag(mcontext)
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
            OkGo.<String>post("http://admin.example/api/homelibrary/check_user_contacts").tag(mcontext)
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
            OkGo.<String>post("http://admin.example/api/homelibrary/add_user_contacts").tag(mcontext)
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
            OkGo.<String>post("http://admin.example/api/Contacts/add_friend_group").tag(mcontext)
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
            OkGo.<String>post("http://admin.example/api/Contacts/del_friend_group").tag(mcontext)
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
            OkGo.<String>post("http://admin.example/api/Contacts/my_friend_group").tag(mcontext)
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

    public interface CommonCallback<T> {
        void callback(T t);
    }

}
