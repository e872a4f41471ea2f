/*
 * A lazily created singleton that caches display labels for image, voice, location, video,
 * red-packet and file messages, together with a date format and a map. Its main job is
 * loginJMessageNew, which connects the given user to RongCloud IM through IMCenter and reports the
 * outcome as the string "sucess" or "fail" to a callback. A successful connect also stores the
 * "jimLogin" flag in SpUtil and marks AppConfig as logged in. setContext stores an activity in a
 * static field shared across the app.
 */
package com.obtarel.im.im_chart.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.obtarel.im.AppConfig;
import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.SpUtil;
import com.obtarel.im.utils.WordUtil;

import io.rong.imkit.IMCenter;
import io.rong.imlib.RongIMClient;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class RongImMessageUtil {
    private static final String TAG="极光推送";
    //前缀
    public static final String PREFIX="";
    //密码后缀
    private static final String PWD_SUFFIX = "PUSH";


    private Map<String, Long> mMap;
    private SimpleDateFormat mSimpleDateFormat;
    private String mImageString;
    private String mVoiceString;
    private String mLocationString;
    private String mVideoString;
    private String mRedPackString;
    private String mFileString;
    public static Activity mContext;
    private static RongImMessageUtil sInstance;


    public static void setContext(Activity context) {
        mContext = context;
    }

    /**
     * Labels come from string resources through WordUtil, so resources must be reachable when
     * getInstance first runs; the red-packet and file labels are fixed literals instead.
     */
    private RongImMessageUtil() {
        mMap = new HashMap<>();
        mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        mImageString = WordUtil.getString(R.string.im_type_image);
        mVoiceString = WordUtil.getString(R.string.im_type_voide);
        mLocationString = WordUtil.getString(R.string.im_type_location);
        mVideoString = WordUtil.getString(R.string.im_type_video);
        mRedPackString = "[红包]";
        mFileString = "[文件]";
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static RongImMessageUtil getInstance() {
        if (sInstance == null) {
            synchronized (RongImMessageUtil.class) {
                if (sInstance == null) {
                    sInstance = new RongImMessageUtil();
                }
            }
        }
        return sInstance;
    }

    public void init() {

    }


    /**
     * substring(0) returns the same characters, so "abc" gives "abc", while null or "" gives "".
     */
    public static String getAppUid(String uid) {
        if (!TextUtils.isEmpty(uid) && uid.length() > 0) {
            return uid.substring(0);
        }
        return "";
    }
    public void loginJMessageNew(Activity activitymine, User login_user, final MyHttputils.StrCallback callback) {
        Log.e("首页", "极光IM 登录");
        boolean isLogin = SpUtil.getInstance().getBooleanValue("jimLogin")
                && RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        // The stored "jimLogin" flag, together with a live connection, skips connect and reports
        // "sucess" at once. Only onSuccess sets it.
        if (isLogin) {
            Log.e("首页", "极光IM已经登录了");
            AppConfig.getInstance().setLoginIM(true);
            callback.callback("sucess");
        } else {
            // The guard checks the Ysx_no number, but the connect call below uses the IM token, so
            // a user with a number and no token still reaches connect.
            if (login_user == null || TextUtils.isEmpty(login_user.getYsx_no())) {
                callback.callback("fail");
                Log.e("首页", "极光IM登录 用户易松信号不存在");
                return;
            }
            Log.e("首页", "登录极光---user.getYsx_no()======" + login_user.getYsx_no());
            // 60 is the connect time limit in seconds, after which the SDK reports an error to
            // onError.
            IMCenter.getInstance().connect(login_user.getIm_token(), 60, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userid) {
                    Log.e(TAG, "融云IM用户连接->成功");
                    SpUtil.getInstance().setBooleanValue("jimLogin", true);
                    AppConfig.getInstance().setLoginIM(true);
                    callback.callback("sucess");
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                    // Every error code is reported as the same "fail", and the stored "jimLogin"
                    // flag is left as it was.
                    callback.callback("fail");
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                    // A failed database open also reports "fail", so one connect attempt can
                    // invoke the callback more than once.
                    if (RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS.equals(databaseOpenStatus)) {
                        Log.e(TAG, "onDatabaseOpened->成功");
                    } else {
                        Log.e(TAG, "onDatabaseOpened->失败");
                        callback.callback("fail");
                    }
                }
            });
        }
    }


    /**
     * Returns the argument unchanged, so the IM id equals the given uid.
     */
    private String getImUid(String yxUid) {
        return yxUid;
    }
}
