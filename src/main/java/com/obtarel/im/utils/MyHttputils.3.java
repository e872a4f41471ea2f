package com.obtarel.im.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obtarel.im.R;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.ChartState;
import com.obtarel.im.model.ChartStateResponse;
import com.obtarel.im.model.GroupList;
import com.obtarel.im.model.GroupListResponse;
import com.obtarel.im.model.IsBlack;
import com.obtarel.im.model.IsBlackResponse;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserList;
import com.obtarel.im.model.UserListResponse;

/**
 * Static wrappers around the app's server endpoints. Each method reads the stored user, posts the
 * token with its own arguments, and reports the outcome through a callback. If no user or no token
 * is stored, it returns without sending anything and the callback is never called.
 */
public class MyHttputils {

    /**
     * Raw-typed result callback. Depending on the method, it receives Integer 1 for success or -1
     * for failure, a list taken from the response data, a ChartState, or null for any failure or
     * missing data.
     */
    public interface CommonCallback<T> {
        void callback(T result);
    }

    /**
     * Receives 1 when isSucess accepts the server's response, and -1 for a rejected response or a
     * transport error.
     */
    public interface IntegerCallback {
        void callback(int result);
    }

    /**
     * Receives the non-empty is_black value, or null when that value is empty or missing or the
     * request failed.
     */
    public interface StrCallback {
        void callback(String result);
    }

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
    public static void xiaomifengLaren(final Activity context, String family_id, final CommonCallback callback){
        final User user = UserSingle.getInstance().getUser(context);
        if (user!=null && user.getToken()!=null) {
            HttpParams params = new HttpParams();
            params.put("token", user.getToken());
            params.put("family_id", family_id);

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




}
