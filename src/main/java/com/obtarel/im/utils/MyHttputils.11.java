package com.obtarel.im.utils;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obtarel.im.R;
import com.obtarel.im.model.BaseResponse;
import com.obtarel.im.model.Comment;
import com.obtarel.im.model.CommentChild;
import com.obtarel.im.model.CommentChildList;
import com.obtarel.im.model.CommentChildListResponse;
import com.obtarel.im.model.CommentList;
import com.obtarel.im.model.CommentListResponse;
import com.obtarel.im.model.FootPointMessage;
import com.obtarel.im.model.FootPointMessageList;
import com.obtarel.im.model.FootPointMessageListResponse;
import com.obtarel.im.model.Hongbao;
import com.obtarel.im.model.HongbaoResponse;
import com.obtarel.im.model.NewMessage;
import com.obtarel.im.model.NewMessageComments;
import com.obtarel.im.model.NewMessageResponse;
import com.obtarel.im.model.QiangHongbao;
import com.obtarel.im.model.QiangHongbaoResponse;
import com.obtarel.im.model.User;
import java.util.List;

/**
 * Static helpers for the campus wall, footsign and red-packet endpoints. Every method reads the
 * logged-in user first. If there is no user or no token, no request is sent and the callback is
 * never invoked, so callers must not wait on it in that case.
 */
public class MyHttputils {
    /**
     * Receives the parsed payload, or null when the server reports failure, the payload is
     * missing, or the request errors. Callers must handle null.
     */
    public interface CommonCallback<T> {
        void callback(T data);
    }

    /**
     * Receives a plain status code; postComment uses 1 for success and -1 for any failure.
     */
    public interface IntegerCallback {
        void callback(int value);
    }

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
}
