/*
 * Receives JPush callbacks for custom messages, notification arrival, opening and dismissal,
 * connection state, and tag, alias and mobile-number results, and mostly just logs them. When a
 * notification arrives, it parses the extras JSON and uses its "type" field either to set a stored
 * system-message flag and post a SystemMsgEvent, or to play a sound. When a notification is
 * opened, it parses the same extras and starts an activity chosen by three things: whether
 * AppConfig reports the app launched, whether a uid is stored, and the "im_type" field. The
 * mContext field is set in onMessage and is the context changeToTop starts its activity from.
 */
package com.obtarel.im.im_chart.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.obtarel.im.AppConfig;
import com.obtarel.im.MyApplication;
import com.obtarel.im.R;
import com.obtarel.im.SplashActivity;
import com.obtarel.im.login.LoginActivity;
import com.obtarel.im.main_jiating.FootPointActivity;
import com.obtarel.im.service.SystemMsgEvent;
import com.obtarel.im.utils.CommentUtil;
import com.obtarel.im.utils.DataSafeUtils;
import com.obtarel.im.utils.SpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushMessageReceiver extends JPushMessageReceiver {
    /**
     * Log tag used by most callbacks; changeToTop and a few lines pass their tag literally
     * instead.
     */
    private String TAG = "极光推送";
    /**
     * Context of the most recent custom message; it is written only in onMessage and read only by
     * changeToTop.
     */
    private Context mContext;

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Kept because changeToTop takes no context parameter but still has to start an activity.
        mContext = context;
        Log.e(TAG, "[onMessage] " + customMessage);
        // Logs the raw payload text under a separate tag from TAG.
        Log.v("tags",customMessage.message);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        // Lets the superclass handle the click before logging the intent.
        super.onMultiActionClicked(context, intent);
        Log.e(TAG, "[onMultiActionClicked] intent--" + intent);
    }

    @Override
    public void onInAppMessageClick(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageClick(context, notificationMessage);
        Log.e(TAG, "[onInAppMessageClick] message--" + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        // The extras arrive as JSON text; when parsing yields null, the click is dropped and
        // nothing is opened.
        JSONObject jo = JSON.parseObject(notificationMessage.notificationExtras);
        if (jo == null) {
            return;
        }
        // im_type only matters on the launched path; the cold-start branch below ignores it and
        // always opens FootPointActivity.
        String im_type = jo.getString("im_type");
        jo.getString("sessions");
        Log.e(TAG, "点击通知栏 im_type---------------  " + im_type);
        //判断app进程是否存活
        if (!AppConfig.getInstance().isLaunched()) {
            Log.e(TAG, "点击通知栏1---------------  ");
            // Before the cold-start launch, the click flag and the numeric "type" extra are handed
            // to the ImPushUtil singleton; with fastjson's getIntValue, a missing type is stored
            // as 0.
            ImPushUtil.getInstance().setClickNotification(true);
            ImPushUtil.getInstance().setNotificationType(jo.getIntValue("type"));
            Intent launchIntent = new Intent(context, FootPointActivity.class);
            // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TASK
            // discards any existing task so the new activity becomes its root.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(launchIntent);
        } else {//APP存活

            Log.e(TAG, "点击通知栏2---------------  ");

            // im_type routing below runs only when a uid is stored (a user is signed in).
            if (!DataSafeUtils.isEmpty(AppConfig.getInstance().getUid())) {
                Log.e(TAG, "点击通知栏4---------------  ");
                if ("sendred".equals(im_type)) {
                    Log.e(TAG, "点击通知栏 跳转足签---------------  ");

                    Log.e(TAG, "点击通知栏 mContext---------------  ");

                    try {

                        // The notification title and content are carried in the intent under the
                        // JPush title and alert extra keys.
                        Intent intent2 = new Intent(context, FootPointActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, notificationMessage.notificationTitle);
                        bundle2.putString(JPushInterface.EXTRA_ALERT, notificationMessage.notificationContent);
                        intent2.putExtras(bundle2);
                        // setFlags replaces any earlier flags; CLEAR_TOP finishes the activities
                        // above an existing FootPointActivity in the task instead of clearing the
                        // whole task as the other launches here do.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent2);

                    } catch (Exception e) {
                        // A failed start is only printed, so in that case the click opens nothing.
                        e.printStackTrace();
                    }

                } else
                    if ("single".equals(im_type)){
                    // The single and group chat types only log; no activity is started for either.
                    Log.e(TAG, "点击通知栏 跳转单聊---------------  ");
                }else
                    if ("group".equals(im_type)){
                    Log.e(TAG, "点击通知栏 跳转群聊---------------  ");
                }else{

                    // Any other im_type, including a missing one, opens the launcher (SplashActivity) in a new,
                    // cleared task.
                    Log.e(TAG, "点击通知栏 跳转默认页面---------------  ");

                    Intent launchIntent = new Intent(context, SplashActivity.class);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    context.startActivity(launchIntent);
                }
            } else {
                Log.e(TAG, "点击通知栏3---------------  ");
                // Without a uid, SplashActivity opens only if a user bean with a non-empty
                // login identity exists.
                if (!DataSafeUtils.isEmpty(AppConfig.getInstance().getUserBean())
                        && !DataSafeUtils.isEmpty(AppConfig.getInstance().getUserBean().getLogin_identity())) {
                    // This plain start is the only outcome of the no-uid branch; when the user
                    // bean or its login identity is empty, the click does nothing.
                    context.startActivity(new Intent(context, SplashActivity.class));
                }
            }
        }

    }

    /**
     * Brings the app forward. When AppConfig reports it launched, this scans up to 100 running
     * tasks and moves the first one whose top activity belongs to this package to the front; the
     * loop stops at that match, so only one task moves. Otherwise it sets the ImPushUtil click
     * flag and starts LoginActivity in a new, cleared task from mContext.
     */
    private void changeToTop() {
        Log.e("极光推送", "拉起到前台");
        if (AppConfig.getInstance().isLaunched()) {//应用在前台
            Log.e("极光推送", "应用在前台，找到task 切换");
            ActivityManager mActivityManager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> mRunningTasks = mActivityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo runningTaskInfo : mRunningTasks) {
                if (runningTaskInfo.topActivity.getPackageName().equals(MyApplication.getInstance().getPackageName())) {
                    mActivityManager.moveTaskToFront(runningTaskInfo.id, 0);
                    break;
                }
            }

        } else {//应用在后台
            Log.e("极光推送", "应用在后台，拉起到前台");
            ImPushUtil.getInstance().setClickNotification(true);
            // Uses mContext, not a parameter, so it depends on onMessage having run earlier on
            // this receiver instance.
            Intent backgroundNotificationIntent = new Intent(mContext, LoginActivity.class);
            backgroundNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            backgroundNotificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mContext.startActivity(backgroundNotificationIntent);


        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
        JSONObject jsonObject = JSON.parseObject(notificationMessage.notificationExtras);
        Gson gson = new Gson();
        // The extras are logged before the null check; Gson serializes a null object as the text
        // null, so extras that fail to parse still produce a log line.
        String json = gson.toJson(jsonObject);
        Log.e(TAG, "收到消息推送 json====" + json);
        if (jsonObject == null) {
            return;
        }

        // Extras that fail to parse or carry no type are ignored. Type 2 stores hasSystemMsg and posts
        // SystemMsgEvent for the red dot. Type 3 plays a sound. Type 4 does nothing.
        if ("2".equals(jsonObject.getString("type"))) {
            //收到系统消息通知 发送小红点
            Log.e(TAG, "收到系统消息通知");
            // Persisting the flag keeps it after this call returns, while the EventBus post
            // reaches only subscribers registered at this moment.
            SpUtil.getInstance().setBooleanValue("hasSystemMsg",true);
            EventBus.getDefault().post(new SystemMsgEvent());
        }else if("3".equals(jsonObject.getString("type"))){
            // The sound plays only when the stored user bean has login identity 3; without a
            // user bean nothing plays.
            if(AppConfig.getInstance().getUserBean() != null
                    && "3".equals(AppConfig.getInstance().getUserBean().getLogin_identity())) {
                Log.e(TAG, "收到系统消息通知");
                CommentUtil.playMp3(context, R.raw.gold);
            }
        }else if("4".equals(jsonObject.getString("type"))){
            if(AppConfig.getInstance().getUserBean() != null
                    && "4".equals(AppConfig.getInstance().getUserBean().getLogin_identity())) {

            }
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }


    @Override
    public void onRegister(Context context, String s) {
        // The registration ID handed over by the SDK is only logged here, not stored.
        Log.e(TAG, "[onRegister] " + s);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(TAG, "[onConnected] " + b);
        // A true value means the JPush connection is up; on false, only the two log lines are
        // written and no screen is opened.
        if (b) {
            Log.e("极光推送", "您已登录极光IM");
        } else {
            Log.e(TAG, "您的账号在其他设备上登录，您已离线");
            Log.e(TAG, "您的账号在其他设备上登录，跳转到登录页面");

        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        // Command results are only logged; nothing is routed from here.
        Log.e(TAG, "点击通知栏 [onCommandResult] " + cmdMessage);

    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onTagOperatorResult] ");
        // Each operator-result callback logs first and then passes the result on to the
        // superclass.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onCheckTagOperatorResult] ");
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "点击通知栏 [onAliasOperatorResult] ");
        // The whole result object is serialized with Gson so that every field shows up in the log.
        Log.e("点击通知栏", "点击通知栏 通知内容==" + new Gson().toJson(jPushMessage));
        super.onAliasOperatorResult(context, jPushMessage);

    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onMobileNumberOperatorResult] ");
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


}
