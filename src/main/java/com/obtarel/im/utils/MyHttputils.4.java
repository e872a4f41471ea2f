package com.obtarel.im.utils;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obtarel.im.R;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.JiashuwuHome;
import com.obtarel.im.model.JiashuwuHomeResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.model.XiaomifengQuery;
import com.obtarel.im.model.XiaomifengQueryResponse;

public class MyHttputils {



    public interface CommonCallback<T> {
        void callback(T data);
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
        OkGo.<String>post("http://app-server.example/api/group_list/kickOutUser")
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

        OkGo.<String>post("http://app-server.example/api/homelibrary/withdraw_family")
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
        OkGo.<String>post("http://app-server.example/api/homelibrary/withdraw_family_self")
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
        OkGo.<String>post("http://app-server.example/api/group_list/invitationUser")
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
        OkGo.<String>post("http://app-server.example/api/homelibrary/add_family_user")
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
        OkGo.<String>post("http://app-server.example/api/user/user_logout")
                .tag(activity)
                .params(paramsQuery)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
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
        OkGo.<String>post("http://app-server.example/api/homelibrary/family_home")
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
        OkGo.<String>post("http://app-server.example/api/homelibrary/guanbi_bee")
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
        OkGo.<String>post("http://app-server.example/api/homelibrary/withdraw_bee")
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


        OkGo.<String>post("http://app-server.example/api/homelibrary/get_bee")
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
        OkGo.<String>post("http://app-server.example/api/homelibrary/add_bee")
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

}
