/*
 * Runs the launch screen. It stores routing data from a push deep link, shows agreement dialogs on
 * first run, and requests permissions. It then shows a fetched cover image and, after a
 * five-second countdown or a tap on skip, decides which screen to open. The first-run chain is
 * onCreate, then the agreement dialogs, then checkCameraAndPhotosPermission2, then the permission
 * callbacks, then showTimer and getCover, then Jump. On later launches onCreate goes straight to
 * the notification check. Jump loads the stored user, fetches its profile, connects IM and routes
 * by the profile's resource field.
 */
package com.obtarel.im;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.obtarel.im.login.AgreementDialog;
import com.obtarel.im.login.AgreementDialog2;
import com.obtarel.im.login.LoginActivity;
import com.obtarel.im.login.SelectVersionActivity;
import com.obtarel.im.main_gaoxiao.GaoxiaoInputUserInfoActivity;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.main_jiating.JiashuwuMainActivity;
import com.obtarel.im.main_jiating.JiatingInputUserInfoActivity;
import com.obtarel.im.model.CoverDataBean;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.rong_im.IMManager;
import com.obtarel.im.rong_im.model.MsgRcBean;
import com.obtarel.im.rong_im.model.MsgTypeBean;
import com.obtarel.im.utils.LogUtil;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.NetWorkUtils;
import com.obtarel.im.utils.NotificationUtil;
import com.obtarel.im.utils.ProgressUtil;
import com.obtarel.im.utils.RouteUtil;
import com.obtarel.im.utils.SpUtil;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import io.rong.imkit.model.RErrorCode;
import io.rong.imkit.model.ResultCallback;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The click listener serves the skip button. The EasyPermissions callbacks receive the outcome of
 * the request made in checkCameraAndPhotosPermission2.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * onTick fills %d with the rounded seconds left, e.g. 3998 ms gives "跳过 4".
     */
    private static final String SKIP_TEXT = "跳过 %d";
    public static final int REQUEST_CODE_WINDOW = 10;
    private ImageView adv_img;  // 这个是 Splash 使用的 ImageView
    private TextView skipView;
    /**
     * Shared by showTimer, onClick and onDestroy. It becomes null after skip or destroy, so each
     * user checks it for null first.
     */
    public CountDownTimer countDownTimer;
    private static final String TAG = "SplashActivity";
    private AgreementDialog agreementDialog;
    private AgreementDialog2 agreementDialog2;
    /**
     * Read from preferences in onCreate. False means the agreement was never accepted, so the
     * first agreement dialog is shown.
     */
    private boolean is_first_in;
    /**
     * Stays "" unless the launching intent carries a "mode" extra. With "refreshIM", Jump
     * reconnects IM and closes the splash without opening another screen.
     */
    private String mode = "";
    private View tv_tabbar;

    private int usertype = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes this instance at once, so
        // bringing a running task forward does not restart the splash flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Clears any route type left from an earlier launch, so only a push parsed below can set
        // one.
        RouteUtil.type = null;
        //推送
        Intent intent = getIntent();
        Log.e(TAG, "intent:" + intent.toString());
        Log.e(TAG, "intent:" + intent.getExtras());
        if (intent.getData() != null) {
            // Only deep links with the yisongxinpush scheme and isFromPush=true are handled. The
            // payload is read from the "options" extra, not from the URI.
            if (intent.getData().getScheme().equals("yisongxinpush") && (intent.getData().getQueryParameter("isFromPush") != null && intent.getData().getQueryParameter("isFromPush").equals("true"))) {
                String options = getIntent().getStringExtra("options");
                Log.e(TAG, "options:" + options);
                JSONObject jsonObject = null;
                String targetId = null;
                String conversationType = null;
                try {
                    // A malformed options string throws JSONException, which is swallowed, leaving
                    // whatever route fields were set before the failure.
                    jsonObject = new JSONObject(options);
                    // An "rc" entry names the conversation to open and routes to chat.
                    if (jsonObject.has("rc")) {// 收推送消息
                        String rc = jsonObject.getString("rc");
                        Log.e(TAG, "rc:" + rc);
                        Gson gson = new Gson();
                        MsgRcBean msgRcBean = gson.fromJson(rc, MsgRcBean.class);
                        targetId = msgRcBean.getTargetId();
                        conversationType = msgRcBean.getConversationType();
                        Log.e(TAG, "targetId:" + targetId);
                        Log.e(TAG, "conversationType:" + conversationType);
                        RouteUtil.conversationType = conversationType;
                        RouteUtil.targetId = targetId;
                        RouteUtil.type = "chat";
                    }
                    // A non-empty "appData" replaces the route type with its own type. It reuses
                    // the target and conversation from "rc", which stay null when "rc" is absent.
                    if (jsonObject.has("appData")) {
                        Log.e(TAG, "pushData:" + jsonObject.getString("appData"));
                        if (!TextUtils.isEmpty(jsonObject.getString("appData"))) {
                            MsgTypeBean messageContent = new Gson().fromJson(jsonObject.getString("appData"), MsgTypeBean.class);
                            RouteUtil.conversationType = conversationType;
                            RouteUtil.targetId = targetId;
                            RouteUtil.type = messageContent.getType();
                        }
                    }
                } catch (JSONException e) {
                }

            }
        }
        setContentView(R.layout.activity_splash);
        if (getIntent().getStringExtra("mode") != null) {
            mode = getIntent().getStringExtra("mode");
        }

        initTabbar();
        initView();
        MyUtils.setFullScreen(this);
        is_first_in = SpUtil.getInstance().getBooleanValue("is_first_in");
        // The first dialog's first button opens the second dialog. Accepting in either dialog
        // starts the permission check and stores is_first_in as true, so later launches skip both
        // dialogs.
        agreementDialog = new AgreementDialog(this, new AgreementDialog.AgreementDialogListener() {
            @Override
            public void agreementDialogClick() {
                agreementDialog2.show();
            }

            @Override
            public void agreementDialogClick2() {
                //同意
                LogUtil.e("956956956", "1111111111");

                // 4003 is only passed through as the request code; neither permission callback
                // reads it.
                checkCameraAndPhotosPermission2(4003);
                SpUtil.getInstance().setBooleanValue("is_first_in", true);
            }
        });

        // In the second dialog, declining closes the activity and ends the launch.
        agreementDialog2 = new AgreementDialog2(this, new AgreementDialog2.AgreementDialogListener() {
            @Override
            public void agreementDialogClick() {
                //不同意
                finish();
            }

            @Override
            public void agreementDialogClick2() {
                //同意
                LogUtil.e("956956956", "2222222");

                checkCameraAndPhotosPermission2(4003);
                SpUtil.getInstance().setBooleanValue("is_first_in", true);
            }
        });

        // Neither dialog can be cancelled, so back presses and outside taps cannot dismiss them
        // without a choice.
        agreementDialog.setCancelable(false);
        agreementDialog2.setCancelable(false);


        //判断用户条约是否同意；
        if (!is_first_in) {
            agreementDialog.show();
        } else {
            // With notifications off, the user must choose. "关闭" continues to the cover and
            // countdown. "前往开启" opens the settings and starts no timer, so the splash waits.
            if (NotificationUtil.areNotificationsEnabled()) {
                getCover();
                showTimer();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("开启通知栏")
                        .setMessage("确保功能正常使用，请开启通知栏。是否前往开启")
                        .setNegativeButton("关闭", ((dialog, which) -> {
                            dialog.dismiss();
                            getCover();
                            showTimer();
                        }))
                        .setPositiveButton("前往开启", (dialog, which) -> {
                            dialog.dismiss();
                            NotificationUtil.openNotifications(this);
                        })
                        .create().show();
            }
        }
    }

    /**
     * Camera, storage, location and audio are requested together under one request code.
     */
    private void checkCameraAndPhotosPermission2(int type) {
        String[] parm = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
        // type is passed as the request code. When every listed permission is already held,
        // nothing is requested and the granted callback is called directly.
        if (EasyPermissions.hasPermissions(this, parm)) {// 有权限
            onPermissionsGranted(type, Arrays.asList(parm));
        } else {
            // 申请权限。
            EasyPermissions.requestPermissions(this, "应用需要开启相机、读写和定位权限", type, parm);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can dispatch it to onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("ywl", "授予权限");
        // MyApplication start runs before the countdown and cover fetch. With notifications off,
        // all three wait for the "关闭" choice. onActivityResult runs the same three steps for
        // request code 20.
        if (NotificationUtil.areNotificationsEnabled()) {
            MyApplication.getInstance().start();
            showTimer();
            getCover();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("开启通知栏")
                    .setMessage("确保功能正常使用，请开启通知栏。是否前往开启")
                    .setNegativeButton("关闭", ((dialog, which) -> {
                        dialog.dismiss();
                        MyApplication.getInstance().start();
                        showTimer();
                        //显示广告
                        getCover();
                    }))
                    .setPositiveButton("前往开启", (dialog, which) -> {
                        dialog.dismiss();
                        NotificationUtil.openNotifications(this);
                    })
                    .create().show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Follows the same path as a grant, so the launch continues even when permissions are
        // refused.
        if (NotificationUtil.areNotificationsEnabled()) {
            MyApplication.getInstance().start();
            showTimer();
            getCover();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("开启通知栏")
                    .setMessage("确保功能正常使用，请开启通知栏。是否前往开启")
                    .setNegativeButton("关闭", ((dialog, which) -> {
                        dialog.dismiss();
                        MyApplication.getInstance().start();
                        showTimer();
                        //显示广告
                        getCover();
                    }))
                    .setPositiveButton("前往开启", (dialog, which) -> {
                        dialog.dismiss();
                        NotificationUtil.openNotifications(this);
                    })
                    .create().show();
        }


        Log.i("ywl", "请求权限被拒");
    }

    /**
     * Shows the cover URL that getCover stored under splash_cover. Nothing happens when no URL was
     * stored.
     */
    private void showCover() {
        String url = SpUtil.getInstance().getStringValue("splash_cover");
        Log.e("启动页", "showCover time--------------" + System.currentTimeMillis());
        if (!TextUtils.isEmpty(url)) {
            Log.e("启动页", "showCover time2--------------" + System.currentTimeMillis());
            MyUtils.showImage(this, adv_img, url);
        }
    }

    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        // post defers the resize until the view is attached, so it reads the LinearLayout params
        // from the layout. The bar's height then equals the status bar height.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(SplashActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                layoutParams.height = statusBarHeight;
                tv_tabbar.setLayoutParams(layoutParams);
            }
        });
    }

    private void getCover() {
        // Runs asynchronously. A non-empty image URL is displayed and saved under splash_cover. A
        // null bean or an empty image leaves adv_img as it is.
        MyHttputils.getSplashImage(this, new MyHttputils.CommonCallback<CoverDataBean>() {
            @Override
            public void callback(CoverDataBean coverDataBean) {
                Log.e("启动页", "getCover time--------------" + System.currentTimeMillis());
                if (coverDataBean != null) {
                    String cover = coverDataBean.getImage();
                    Log.e("启动页", "getCover cover--------------" + cover);
                    if (!TextUtils.isEmpty(cover)) {
                        //显示
                        MyUtils.showImageSplash(SplashActivity.this, adv_img, cover);
                        //把广告封面存起来
                        SpUtil.getInstance().setStringValue("splash_cover", cover);
                    }
                }
            }
        });
    }


    private void initView() {
        findViewById(R.id.btn_skip).setOnClickListener(this);
        adv_img = findViewById(R.id.adv_img);
        skipView = (TextView) findViewById(R.id.skip_view);
        // The countdown text stays hidden until the first onTick makes it visible.
        skipView.setVisibility(View.GONE);
    }

    private void showTimer() {
        // showTimer is reached from onCreate, both permission callbacks and onActivityResult.
        // Cancelling first keeps at most one countdown alive.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 5000 ms with 1000 ms ticks. Each tick rounds the remaining time, e.g. 4998 ms gives
        // 5. onFinish then calls Jump.
        countDownTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                String text = String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000.f));
                skipView.setVisibility(View.VISIBLE);
                skipView.setText(text);
            }

            public void onFinish() {
                Jump();
            }
        }.start();
    }


    /**
     * 该类似乎进入应用的第一个页面
     * 判断的逻辑是应用如果有需要登录（当然也有退出情况），则进入登录，否则主页
     */
    private void Jump() {
        // The timer or a skip tap can arrive after finish(). Returning here keeps a closing
        // activity from opening another screen.
        if (isFinishing()) {
            return;
        }
        //判断是否登录
        final Dialog dialog = ProgressUtil.createDialog(this, getResources().getString(R.string.loading_tips));
        // Each branch below that leaves this method's flow dismisses this dialog before finishing.
        dialog.show();
        // Without a network only a toast is shown. The progress dialog is closed and no screen is
        // opened.
        if (NetWorkUtils.isNetConnected()) {
            User user = UserSingle.getInstance().getUser(this);
            Log.e("登录", "登录 user==" + (user != null));
            // Only a stored user with a non-null token triggers the profile fetch. Otherwise the
            // login screen opens.
            if (user != null && user.getToken() != null) {
                //有用户信息获取用户信息
                MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {
                    @Override
                    public void callback(User userBean) {
                        // A null profile result sends the user to the login screen.
                        if (userBean != null) {
                            // Profile fields are copied into AppConfig's UserBean before any
                            // routing decision.
                            final UserBean userBean1 = new UserBean();
                            userBean1.setId(userBean.getId());
                            userBean1.setAvatar(userBean.getAvatar());
                            userBean1.setUserNiceName(userBean.getUsername());
                            userBean1.setSignature(userBean.getSignature());
                            userBean1.setYsx_no(userBean.getYsx_no());
                            AppConfig.getInstance().setUserBean(userBean1);
                            Log.e("登录", "有用户信息，登录极光IM");
                            // Jump does not wait for the connection result. Both callbacks are
                            // empty, so routing continues whether connectIM succeeds or fails.
                            IMManager.getInstance().connectIM(userBean.getIm_token(), true, new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                }

                                @Override
                                public void onError(RErrorCode e) {
                                }
                            });
                            // In refreshIM mode only the IM reconnect happens; the splash closes
                            // without starting any screen.
                            if (mode != null && mode.equals("refreshIM")) {
                                //刷新极光
                                //dialog关闭
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                SplashActivity.this.finish();
                            } else {
                                if (userBean != null) {
                                    Log.e("启动页用户信息", "启动页用户信息=========" + userBean.getResource());
                                    if (userBean.getResource() != null && userBean.getResource().length() > 0) {
                                        // A "colleges" user reaches the main screen only when both
                                        // username and gender are non-empty. Otherwise the profile
                                        // input screen opens.
                                        if (userBean.getResource().equals("colleges")) {
                                            //高校版
                                            Log.e("启动页用户信息", "高校版=========");
                                            if (userBean.getUsername() != null && userBean.getUsername().length() > 0 && userBean.getGender() != null && userBean.getGender().length() > 0) {
                                                Log.e("启动页用户信息", "高校版 进入高校版主页=========");
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                startActivity(new Intent(SplashActivity.this, GaoxiaoMainActivity.class));
                                                SplashActivity.this.finish();
                                            } else {
                                                Log.e("启动页用户信息", "高校版 进入高校版输入信息页面=========");
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                startActivity(new Intent(SplashActivity.this, GaoxiaoInputUserInfoActivity.class));
                                                SplashActivity.this.finish();
                                            }
                                        } else if (userBean.getResource().equals("family")) {
                                            Log.e("启动页用户信息", "家庭版=========");
                                            if (userBean.getUsername() != null && userBean.getUsername().length() > 0) {
                                                Log.e("跳转家书屋", "splash 跳转家书屋");
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                startActivity(new Intent(SplashActivity.this, JiashuwuMainActivity.class).putExtra("mode", 1));
                                                SplashActivity.this.finish();
                                            } else {
                                                //输入信息页面
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                startActivity(new Intent(SplashActivity.this, JiatingInputUserInfoActivity.class));
                                                SplashActivity.this.finish();
                                            }
                                        }
                                    }
                                    else {
                                        //选择版本
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        startActivity(new Intent(SplashActivity.this, SelectVersionActivity.class));
                                        SplashActivity.this.finish();

                                    }
                                } else {
                                    Log.e("登录", " 没有用户信息，跳转登录");
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                    SplashActivity.this.finish();
                                }

                            }
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            SplashActivity.this.finish();
                        }
                    }


                });
            } else {
                Log.e("登录", " 没有用户信息，跳转登录");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                this.finish();
            }
        } else {
            ToastUtil.show("网络连接不可用，请检查网络连接");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.e("登录", " 没有用户信息，跳转登录");
        }
    }

    /**
     * 按两次返回键退出应用程序
     */
    private long mLastClickBackTime;

    @Override
    public void onBackPressed() {
        Log.e("按下返回键", "splashActivity");
        long curTime = System.currentTimeMillis();
        // The first press, or a press more than 2000 ms after the last, only records the time and
        // shows a toast. A second press within 2000 ms exits. For example, presses at 0 and 1500
        // ms exit, while presses at 0 and 2500 ms only re-arm the timer.
        if (curTime - mLastClickBackTime > 2000L) {
            mLastClickBackTime = curTime;
            ToastUtil.show(R.string.main_click_next_exit);
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 resumes the launch with start, the countdown and the cover fetch.
        if (requestCode == 20) {
            MyApplication.getInstance().start();
            showTimer();
            getCover();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops onFinish from calling Jump after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_skip) {
            // Taps rejected by isNotFastClick are ignored, so quick repeats do not run Jump again.
            if (!MyUtils.isNotFastClick()) {
                return;
            }
            // The timer is cancelled and cleared before Jump, so its onFinish cannot start a
            // second Jump.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            Jump();
        }
    }
}
