// Stand-in for JPush's JPushInterface (not served): the push service can't be had, so init and alias are only
// recorded; the broadcasts that drive the app's receivers carry these actions and extras.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** The notification's or message's extras, a JSON object. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** A custom message's text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    private static final String TAG = "JPush";
    private static boolean inited;
    private static String alias;

    public static void init(Context context) {
        inited = true;
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.i(TAG, "alias " + alias + " (sequence " + sequence + ", inited " + inited + ")");
    }
}
