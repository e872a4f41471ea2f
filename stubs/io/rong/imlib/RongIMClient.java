// Stand-in for RongCloud's RongIMClient (not served): the in-process IM service; connect checks the token with the backend.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Holds the IM state of this process: app key, current user and connection.
 *
 * <p>{@link #connect(String, int, ConnectCallback)} sends the token, on a background thread, as
 * form field "token" in a POST to {@link #CHECK_TOKEN_PATH} on the backend named by the system
 * property {@link OkGo#BACKEND_PROPERTY} (scheme, host and port of it). An answer
 * {"code":"200","data":{"user_id":"..."}} connects that user; any other answer is
 * {@link ConnectionErrorCode#RC_CONN_TOKEN_INCORRECT}; no answer is
 * {@link ConnectionErrorCode#RC_NET_UNAVAILABLE} (also when the property is unset), or
 * {@link ConnectionErrorCode#RC_CONNECT_TIMEOUT} after timeLimit seconds. Callbacks run on the
 * main looper: onDatabaseOpened(DATABASE_OPEN_SUCCESS) then onSuccess(userId), or onError.
 * A connect still running when {@link #disconnect()} or {@link #logout()} is called reports
 * nothing.
 */
public class RongIMClient {
    /** The backend's token check, a path on the okgo.backend setting. */
    public static final String CHECK_TOKEN_PATH = "/api/im/check_token";

    private static final RongIMClient INSTANCE = new RongIMClient();

    private volatile Context context;
    private volatile String appKey;
    private volatile String currentUserId;
    private volatile boolean connected;
    /** Bumped by disconnect and logout, so that connects begun before them are dropped. */
    private volatile int session;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey, boolean enablePush) {
        INSTANCE.context = context == null ? null : context.getApplicationContext();
        INSTANCE.appKey = appKey;
    }

    public static void connect(String token, ConnectCallback callback) {
        connect(token, 0, callback);
    }

    /** timeLimit is in seconds; 0 or less means the HTTP client's own timeouts. */
    public static void connect(String token, int timeLimit, ConnectCallback callback) {
        INSTANCE.doConnect(token, timeLimit, callback);
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The user of the last successful connect, or null after logout or before any. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Ends the connection; the current user id is kept. */
    public void disconnect() {
        session++;
        connected = false;
    }

    /** Ends the connection and forgets the current user. */
    public void logout() {
        session++;
        connected = false;
        currentUserId = null;
    }

    private void doConnect(String token, int timeLimit, final ConnectCallback callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        final int started = session;
        HttpUrl backend = OkGo.backend();
        if (backend == null) {
            deliverError(main, started, callback, ConnectionErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        HttpUrl url = backend.newBuilder().encodedPath(CHECK_TOKEN_PATH).query(null).fragment(null).build();
        Request request = new Request.Builder()
                .url(url)
                .post(new FormBody.Builder().add("token", token == null ? "" : token).build())
                .build();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (timeLimit > 0) {
            client = client.newBuilder().callTimeout(timeLimit, TimeUnit.SECONDS).build();
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(main, started, callback, e instanceof InterruptedIOException
                        ? ConnectionErrorCode.RC_CONNECT_TIMEOUT : ConnectionErrorCode.RC_NET_UNAVAILABLE);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String userId = null;
                try {
                    ResponseBody body = response.body();
                    String text = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(text);
                        JSONObject data = json.optJSONObject("data");
                        if ("200".equals(json.optString("code")) && data != null) {
                            String id = data.optString("user_id", "");
                            userId = id.isEmpty() ? null : id;
                        }
                    }
                } catch (IOException e) {
                    deliverError(main, started, callback, ConnectionErrorCode.RC_NET_UNAVAILABLE);
                    return;
                } catch (Exception e) {
                    userId = null;
                } finally {
                    response.close();
                }
                if (userId == null) {
                    deliverError(main, started, callback, ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                } else {
                    deliverSuccess(main, started, callback, userId);
                }
            }
        });
    }

    private void deliverSuccess(Handler main, final int started, final ConnectCallback callback, final String userId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (session != started) {
                    return;
                }
                currentUserId = userId;
                connected = true;
                if (callback != null) {
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(userId);
                }
            }
        });
    }

    private void deliverError(Handler main, final int started, final ConnectCallback callback, final ConnectionErrorCode code) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (session != started) {
                    return;
                }
                connected = false;
                if (callback != null) {
                    callback.onError(code);
                }
            }
        });
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        /** Called before onSuccess; does nothing by default. */
        public void onDatabaseOpened(DatabaseOpenStatus status) {
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_NET_UNAVAILABLE(30002, "network unavailable");

        private final int code;
        public final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum ConnectionErrorCode {
        UNKNOWN(-1, "unknown error"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_TOKEN_INCORRECT(31004, "token incorrect"),
        RC_CONNECT_TIMEOUT(34006, "connect timeout");

        private final int code;
        private final String msg;

        ConnectionErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS,
        DATABASE_OPEN_ERROR
    }
}
