/*
 * Runs a single screen that switches among three modes: SMS-code login, password login and
 * registration. actionMode holds the mode, changeUI draws it, and yzmMode picks the code type sent
 * when a code is requested. onClick checks the agreement box and then calls login or register.
 * Each validates its fields and posts form params through OkGo, tagged with this activity. On a
 * good result, login saves the user, calls loginJMessageNew and opens the next screen. Register
 * fetches an IM token first and then returns to SMS login. A Handler runs the 60-second resend
 * countdown, and KeyBoardHelper callbacks slide the login block clear of the keyboard.
 */
package com.obtarel.im.login;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.huawei.hms.framework.common.Logger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obtarel.im.AppConfig;
import com.obtarel.im.MyApplication;
import com.obtarel.im.R;
import com.obtarel.im.SplashActivity;
import com.obtarel.im.im_chart.utils.RongImMessageUtil;
import com.obtarel.im.main_gaoxiao.GaoxiaoInputUserInfoActivity;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.main_jiating.JiashuwuMainActivity;
import com.obtarel.im.main_jiating.JiatingInputUserInfoActivity;
import com.obtarel.im.model.ImTokenResponse;
import com.obtarel.im.model.ImTokenResponse2;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.model.UserInfoResponse;
import com.obtarel.im.utils.KeyBoardHelper;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ProgressUtil;
import com.obtarel.im.utils.SoftInputUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;
import com.obtarel.im.utils.ValidatePhoneUtil;
import com.obtarel.im.utils.WordUtil;

import io.rong.imkit.picture.widget.longimage.Utils;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Length of the resend countdown in ticks. The handler posts one tick per 1000 ms, so 60 gives
     * about a minute. mCount starts here and goes back to it when the countdown ends or
     * resetCodeStatus runs.
     */
    private static final int TOTAL = 60;
    /**
     * Read by changeUI to choose which fields show, and by onClick to choose register() or
     * login(actionMode). login uses the same 0/1 values as its type argument, so the numbering
     * here and there must stay aligned.
     */
    private int actionMode = 0;// 0 ,登录-验证码登录, 1,登录-密码登录, 2,注册
    private LinearLayout llt_login;
    private View layout_menus;
    private View layout_yzm;
    private EditText mEditPhone;
    private EditText edit_yzm;
    private EditText edit_psd;
    private LinearLayout llPsd;
    private CheckBox cbPsd;
    private EditText edit_psd02;
    private TextView tv_title;
    private TextView tv_submit;
    private TextView btn_xieyi;
    private TextView btn_register;
    private TextView btn_mima_login;
    private TextView btn_forgot;
    private TextView btn_get_code;
    private LinearLayout btn_submit;
    /**
     * Button labels loaded once in initView: the idle label, and the prefix shown during the
     * countdown, followed by the remaining seconds such as "(59s)".
     */
    private String mGetCode;
    private String mGetCodeAgain;
    /**
     * Drives the countdown on the main thread using message what 0. shutdownHandler sets it to
     * null, and every sender checks for null first.
     */
    private Handler mHandler;
    private ImageView btn_back;

    /**
     * Seconds left. It is decremented before it is displayed, so the first tick after a successful
     * send shows 59.
     */
    private int mCount = TOTAL;

    private KeyBoardHelper keyBoardHelper;
    /**
     * Agreement checkbox; onClick refuses to log in or register while it is unchecked.
     */
    private CheckBox checkbox;
    /**
     * Distance in pixels from the bottom of btn_submit to the bottom of the screen. It is measured
     * once after the first layout pass, and the keyboard callbacks subtract it from the keyboard
     * height.
     */
    private int loginViewtoBottom;
    private FrameLayout frame_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The white status bar and the dark-icon flag are only applied from API 23 (M), the level
        // where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));//修改状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//修改状态栏字体为深色
        }
        MyUtils.setFullScreen(LoginActivity.this);
        // initView looks up every widget by id, so it must run after setContentView above.
        initView();
    }

    /**
     * Code type passed to sendSMS: 2 for login, 1 for registration. Only the register button sets
     * 1. The SMS/password toggle, the back button and a successful registration set it back to 2.
     */
    int yzmMode = 2;//验证码模式 2 登录，1 注册

    /**
     * Binds widgets, click listeners, the countdown handler and the keyboard listener, then draws
     * the starting mode. It must run before any click can arrive, because every handler uses the
     * fields assigned here.
     */
    private void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        // Returns to SMS login and restores the login code type. It also stops any running
        // countdown, so the code button can be used again right away in the new mode.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMode = 0;
                yzmMode = 2;
                resetCodeStatus();
                changeUI();
            }
        });

        checkbox = findViewById(R.id.checkbox);
        frame_layout = findViewById(R.id.frame_layout);
        llt_login = findViewById(R.id.llt_login);
        layout_menus = findViewById(R.id.layout_menus);
        layout_yzm = findViewById(R.id.layout_yzm);
        // Both sections start visible; changeUI further down then sets the final visibility for
        // actionMode 0.
        layout_menus.setVisibility(View.VISIBLE);
        layout_yzm.setVisibility(View.VISIBLE);

        mEditPhone = (EditText) findViewById(R.id.edit_phone);
        edit_yzm = (EditText) findViewById(R.id.edit_yzm);
        edit_psd = (EditText) findViewById(R.id.edit_psd);
        llPsd = (LinearLayout) findViewById(R.id.ll_psd);
        cbPsd = (CheckBox) findViewById(R.id.cb_psd);
        edit_psd02 = (EditText) findViewById(R.id.edit_psd02);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        btn_xieyi = (TextView) findViewById(R.id.btn_xieyi);
        btn_register = (TextView) findViewById(R.id.btn_register);
        btn_mima_login = (TextView) findViewById(R.id.btn_mima_login);
        btn_forgot = (TextView) findViewById(R.id.btn_forgot);
        btn_get_code = (TextView) findViewById(R.id.btn_get_code);
        btn_submit = (LinearLayout) findViewById(R.id.btn_submit);

        // These views all share the activity's onClick, which dispatches by view id; only btn_back
        // has its own listener.
        btn_submit.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_mima_login.setOnClickListener(this);
        btn_forgot.setOnClickListener(this);
        btn_xieyi.setOnClickListener(this);
        findViewById(R.id.btn_xieyi2).setOnClickListener(this);
        cbPsd.setOnClickListener(this);
        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        // Created in onCreate on the main thread, so handleMessage runs there and may touch views.
        // Each message is one tick. It decrements mCount, then either shows the seconds left and
        // schedules the next tick in 1000 ms, or at zero restores the label, resets mCount to
        // TOTAL and re-enables the button. Example: the first tick takes 60 to 59 and shows
        // "(59s)". Later ticks count down to "(1s)", and the tick that reaches 0 ends the loop.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    btn_get_code.setText(mGetCodeAgain + "(" + mCount + "s)");
                    // Checked because shutdownHandler may have nulled the field while a tick was
                    // still queued; such a tick then updates the label but schedules nothing more.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    btn_get_code.setText(mGetCode);
                    mCount = TOTAL;
                    if (btn_get_code != null) {
                        btn_get_code.setEnabled(true);
                    }
                }
            }
        };
        // Draws the initial mode (0, SMS login) now that every view is bound.
        changeUI();

        // Posted so it runs after the first layout, when btn_submit has a real screen position and
        // height. Example: screen height 2000, button top 1500 and height 100 give
        // loginViewtoBottom = 400.
        btn_submit.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                btn_submit.getLocationOnScreen(location);
                loginViewtoBottom = Utils.getScreenHeight(LoginActivity.this) - location[1] - btn_submit.getHeight();
            }
        });
        //绑定软键盘
        keyBoardHelper = new KeyBoardHelper(LoginActivity.this);
        // Both callbacks compute offset = keyboard height minus loginViewtoBottom. A negative
        // offset means the keyboard stays below the button, so nothing moves. Example: keyboard
        // 900 and loginViewtoBottom 400 give offset 500, so llt_login slides up by 530 px; the
        // extra 30 px leave a gap above the keyboard.
        keyBoardHelper.setOnKeyBoardStatusChangeListener(new KeyBoardHelper.OnKeyBoardStatusChangeListener() {
            @Override
            public void OnKeyBoardPop(int keyboardHeight) {
                //键盘的顶部高度比视图底部位置高
                Logger.i("--open--", keyboardHeight);
                int offset = keyboardHeight - loginViewtoBottom;
                if (offset < 0) {
                    return;
                }
                // Built from the offset of the first pop and reused afterwards, so later pops
                // replay that same distance whatever the new keyboard height.
                if (animatorUp == null) {
                    animatorUp = ObjectAnimator.ofFloat(
                            llt_login, "translationY",
                            new float[]{0, -(offset + 30)});
                    animatorUp.setDuration(360);
                    animatorUp.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animatorUp.start();
            }

            @Override
            public void OnKeyBoardClose(int oldKeyboardHeight) {
                Logger.i("--close--", oldKeyboardHeight);
                // Also built only once, from the height reported by the first close, and it
                // animates from -(offset + 30) back to 0.
                int offset = oldKeyboardHeight - loginViewtoBottom;
                if (offset < 0) {
                    return;
                }
                if (animatorDown == null) {
                    animatorDown = ObjectAnimator.ofFloat(
                            llt_login, "translationY",
                            new float[]{-(offset + 30), 0});
                    animatorDown.setDuration(360);
                    animatorDown.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animatorDown.start();
            }
        });
    }

    /**
     * Created lazily by the keyboard callbacks and kept for the activity's lifetime; both animate
     * translationY of llt_login over 360 ms.
     */
    private ObjectAnimator animatorUp;
    private ObjectAnimator animatorDown;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request still running under this activity's tag: the login,
        // registration and IM-token posts all use that tag.
        OkGo.getInstance().cancelTag(this);
        shutdownHandler();
    }

    /**
     * Nulling the handler makes a tick that is already queued stop rescheduling. keyBoardHelper is
     * never null here, because initView always creates it.
     */
    private void shutdownHandler() {
        if (mHandler != null) {
            mHandler = null;
        }
        keyBoardHelper.onDestory();
    }

    /**
     * Puts the code button back to idle: full count, idle label, enabled, with every queued tick
     * removed. Entering registration, the back button and a successful registration call it. The
     * SMS/password toggle does not, so a running countdown carries on across that switch.
     */
    private void resetCodeStatus() {
        mCount = TOTAL;
        btn_get_code.setText(mGetCode);
        btn_get_code.setEnabled(true);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Sets visibility and text for the current actionMode; any other value leaves the views as
     * they were. Only modes 1 and 2 show the password field and its toggle row. Only mode 2 shows
     * the confirm field and back button and hides the menu row. Only mode 1 hides the code row.
     */
    private void changeUI() {
        if (actionMode == 0) {//短信登录
            layout_menus.setVisibility(View.VISIBLE);
            layout_yzm.setVisibility(View.VISIBLE);
            edit_psd.setVisibility(View.GONE);
            llPsd.setVisibility(View.GONE);
            edit_psd02.setVisibility(View.GONE);
            btn_back.setVisibility(View.GONE);
            tv_title.setText("登录");
            mEditPhone.setHint("请输入手机号");
            tv_submit.setText("登录");
            btn_mima_login.setText("密码登录");
        } else if (actionMode == 1) {//密码登录
            layout_menus.setVisibility(View.VISIBLE);
            layout_yzm.setVisibility(View.GONE);
            edit_psd.setVisibility(View.VISIBLE);
            llPsd.setVisibility(View.VISIBLE);
            edit_psd02.setVisibility(View.GONE);
            btn_back.setVisibility(View.GONE);
            tv_title.setText("登录");
            // Password mode gives the same input a different hint. login skips the mobile-number
            // check for type 1, so this field accepts any non-empty account value.
            mEditPhone.setHint("请输入易松信号");
            tv_submit.setText("登录");
            btn_mima_login.setText("短信登录");
        } else if (actionMode == 2) {//注册
            layout_menus.setVisibility(View.GONE);
            layout_yzm.setVisibility(View.VISIBLE);
            edit_psd.setVisibility(View.VISIBLE);
            llPsd.setVisibility(View.VISIBLE);
            edit_psd02.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.VISIBLE);
            tv_title.setText("登录");
            mEditPhone.setHint("请输入手机号");
            tv_submit.setText("同意协议并注册");
            btn_mima_login.setText("密码登录");
        }
    }

    /**
     * 跳转到登录页
     */
    public static void forward() {
        // Static entry point that needs no activity. It starts from the application context, which
        // requires FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK removes the existing activities in that
        // task so this screen becomes the only one.
        Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    private void jumpToMain() {
        startActivity(new Intent(LoginActivity.this, SplashActivity.class));
        finish();
    }

    /**
     * Hold the last code and password read by login or register. They are fields so the
     * asynchronous callbacks can read pwd when passing it to setUserPsd.
     */
    String yzm = "";
    String pwd = "";

    /**
     * type comes from actionMode. 0 posts account and code to the code-login path, and 1 posts
     * account and password to the password path. Validation stops at the first failing field with
     * a toast and sends nothing.
     */
    private void login(final int type) {//type=0为短信,1密码
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }
        // Only SMS login requires a mobile-format number; password login only requires the field
        // to be non-empty.
        if (type == 0) {//短信登录
            //手机号码
            if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
                ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
                return;
            }
            yzm = edit_yzm.getText().toString().trim();
            if (TextUtils.isEmpty(yzm)) {
                ToastUtil.show(WordUtil.getString(R.string.login_input_yzm));
                return;
            }
        } else if (type == 1) {//密码登录
            pwd = edit_psd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.show(WordUtil.getString(R.string.login_input_pwd));
                return;
            }
            // Length is measured after trim, so leading and trailing spaces do not count toward
            // the minimum of 6.
            if (pwd.length() < 6) {
                ToastUtil.show("密码长度必须是6-20位");
                return;
            }
        }
        HttpParams params = new HttpParams();
        params.put("account", phone);
        // Type 0 keeps this code-login path; type 1 replaces it below and sends password instead
        // of code.
        String api = "/login/login_code";//短信
        if (type == 0) {//短信
            params.put("code", yzm);
        } else if (type == 1) {//密码登录
            params.put("password", pwd);
            api = "/Login/login_password";
        }
        // The dialog is dismissed first in both onSuccess and onError, so it closes whatever the
        // outcome.
        final Dialog dialog = ProgressUtil.createDialog(LoginActivity.this, "登录中...");
        dialog.show();
        // Tagged with the activity so onDestroy can cancel it.
        OkGo.<String>post("https://api-server.example/api" + api)
                .tag(this)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        // Only a response with a success HTTP status is parsed. Any other status
                        // that reaches onSuccess just closes the dialog.
                        if (response.getRawResponse().isSuccessful()) {
                            UserInfoResponse res = new Gson().fromJson(response.body(), UserInfoResponse.class);
                            // MyHttputils.isSucess judges the parsed result code; when it fails,
                            // the else branch shows the server's desc text.
                            if (MyHttputils.isSucess(res, LoginActivity.this)) {
                                if (type == 1) {
                                    // The password is stored once the result code reports success.
                                    UserSingle.getInstance().setUserPsd(pwd);
                                }
                                Log.e("首页", "已经联网 请求接口 login onSuccess ==code==" + System.currentTimeMillis());
                                final User user = res.getData();
                                // With null data the flow ends here, with no navigation and no
                                // toast.
                                if (user != null) {
                                    // UserBean copies only id, avatar, name, signature and ysx_no
                                    // for AppConfig; the full User goes to UserSingle just after.
                                    UserBean userBean = new UserBean();
                                    userBean.setId(user.getId());
                                    userBean.setAvatar(user.getAvatar());
                                    userBean.setUserNiceName(user.getUsername());
                                    userBean.setSignature(user.getSignature());
                                    userBean.setYsx_no(user.getYsx_no());
                                    Log.e("登录", "登录 loginjson==" + new Gson().toJson(userBean));
                                    AppConfig.getInstance().setUserBean(userBean);
                                    Log.e("登录", "有用户信息，登录极光IM");
                                    UserSingle.getInstance().setUser(LoginActivity.this, user);
                                    Log.e("首页", "user不为空，注册极光========");
                                    // All navigation happens inside this callback and runs whether
                                    // IM login reports fail or success; the result is only logged.
                                    RongImMessageUtil.getInstance().loginJMessageNew(LoginActivity.this, user, new MyHttputils.StrCallback() {
                                        @Override
                                        public void callback(String str) {
                                            if (str.equals("fail")) {
                                                //失败
                                                Log.e("首页", "极光注册失败，========");
                                            } else if (str.equals("sucess")) {
                                                //成功
                                                Log.e("首页", "极光注册成功，========");
                                            }
                                            // resource picks the main screen. colleges needs both
                                            // username and gender, and family needs only username;
                                            // missing profile data opens the matching info-entry
                                            // screen. An empty or null resource opens
                                            // SelectVersionActivity. A non-empty value other than
                                            // these two opens nothing and leaves this screen
                                            // showing.
                                            if (user.getResource() != null && user.getResource().length() > 0) {
                                                Log.e("首页", "已设置版本，========");
                                                //有移动应用类型,直接设置类型
                                                if (user.getResource().equals("colleges")) {
                                                    //高校
                                                    if (user.getUsername() != null && user.getUsername().length() > 0 &&
                                                            user.getGender() != null && user.getGender().length() > 0) {
                                                        //是否有昵称和性别信息
                                                        startActivity(new Intent(LoginActivity.this, GaoxiaoMainActivity.class));
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(LoginActivity.this, GaoxiaoInputUserInfoActivity.class));
                                                        finish();
                                                    }
                                                } else if (user.getResource().equals("family")) {
                                                    //家庭
                                                    if (user.getUsername() != null && user.getUsername().length() > 0) {
                                                        //是否有昵称信息
                                                        Log.e("跳转家书屋", "loginactivity 跳转家书屋");
                                                        startActivity(new Intent(LoginActivity.this, JiashuwuMainActivity.class).putExtra("mode", 1));
                                                        finish();
                                                    } else {
                                                        startActivity(new Intent(LoginActivity.this, JiatingInputUserInfoActivity.class));
                                                        finish();
                                                    }
                                                }
                                            } else {
                                                Log.e("首页", "未设置版本，进入选择版本界面========");
                                                startActivity(new Intent(LoginActivity.this, SelectVersionActivity.class));
                                                finish();
                                            }
                                        }
                                    });
                                }
                            } else {
                                Log.e("首页", "已经联网 请求接口 login onSuccess ==code!=0" + res.getDesc());
                                ToastUtil.show("" + res.getDesc());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failures and errors raised by OkGo end here with the generic
                        // server-error toast.
                        dialog.dismiss();
                        Log.e("首页", "已经联网 请求接口 login onError ==" + System.currentTimeMillis());
                        ToastUtil.show(R.string.error_500);
                    }
                });
    }


    /**
     * Checks the phone format, code, password length and that the confirm field matches, then
     * posts all four values. On success it asks for an IM token with the returned user token and
     * saves the user with that token. It then logs into IM and returns the screen to SMS login
     * only if that reports success.
     */
    private void register() {
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }
        //手机号码
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
            return;
        }
        yzm = edit_yzm.getText().toString().trim();
        if (TextUtils.isEmpty(yzm)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_yzm));
            return;
        }
        pwd = edit_psd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd));
            return;
        }
        if (pwd.length() < 6) {
            ToastUtil.show("密码长度必须是6-20位");
            return;
        }
        String pwd2 = edit_psd02.getText().toString().trim();
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd2));
            return;
        }
        // An empty confirm field and a mismatched one show the same toast string.
        if (!pwd2.equals(pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_pwd2));
            return;
        }
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        params.put("code", yzm);
        params.put("password", pwd);
        params.put("confirm_password", pwd2);
        final Dialog dialog = ProgressUtil.createDialog(LoginActivity.this, "登录中...");
        dialog.show();
        // Registration uses its own endpoint and the same activity tag, so onDestroy can cancel it
        // too.
        OkGo.<String>post("https://api-server.example/api/Register/register")
                .tag(this)
                .headers("Content-Type", "application/json")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        if (response.getRawResponse().isSuccessful()) {
                            UserInfoResponse res = new Gson().fromJson(response.body(), UserInfoResponse.class);
                            // The password is stored before the result code is
                            // checked.
                            UserSingle.getInstance().setUserPsd(pwd);
                            if (MyHttputils.isSucess(res, LoginActivity.this)) {
                                Log.e("首页", "已经联网 请求接口 register onSuccess ==code====" + System.currentTimeMillis());
                                final User user = res.getData();
                                // The user token from the registration response is the only
                                // parameter of the IM-token request.
                                HttpParams params = new HttpParams();
                                params.put("token", user.getToken());
                                OkGo.<String>post("https://api-server.example/api/login/getImToken")
                                        .tag(LoginActivity.this)
                                        .headers("Content-Type", "application/json")
                                        .params(params)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                // The body is parsed twice: first as ImTokenResponse
                                                // for the result-code check, then as
                                                // ImTokenResponse2 to reach the data holding the
                                                // token.
                                                ImTokenResponse res = new Gson().fromJson(response.body(), ImTokenResponse.class);
                                                if (MyHttputils.isSucess(res, LoginActivity.this)) {
                                                    ImTokenResponse2 res2 = new Gson().fromJson(response.body(), ImTokenResponse2.class);
                                                    if (res2.getData() != null) {
                                                        String im_token = res2.getData().getToken();
                                                        user.setIm_token(im_token);
                                                        // im_token is set before the user is saved, so the
                                                        // stored user includes it.
                                                        UserSingle.getInstance().setUser(LoginActivity.this, user);
                                                        RongImMessageUtil.getInstance().loginJMessageNew(LoginActivity.this, user, new MyHttputils.StrCallback() {
                                                            @Override
                                                            public void callback(String str) {
                                                                if (str.equals("fail")) {
                                                                    //失败
                                                                    Log.e("首页", "极光注册失败，========");
                                                                    // On IM failure the screen stays in registration
                                                                    // mode with its fields as they were.
                                                                    ToastUtil.show("注册失败");

                                                                } else if (str.equals("sucess")) {
                                                                    //成功
                                                                    Log.e("首页", "极光注册成功，========");
                                                                    ToastUtil.show("注册成功");
                                                                    //回到登录界面
                                                                    actionMode = 0;
                                                                    yzmMode = 2;
                                                                    resetCodeStatus();
                                                                    changeUI();
                                                                }

                                                            }
                                                        });
                                                    } else {
                                                        ToastUtil.show("getImToken 接口返回data为空");
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onError(Response<String> response) {
                                                // This inner request has no dialog of its own; the
                                                // outer dialog was already dismissed before it
                                                // started.
                                                ToastUtil.show(R.string.error_500);
                                            }
                                        });
                            } else {
                                Log.e("首页", "已经联网 请求接口 login onSuccess ==code!=0" + res.getDesc());
                                ToastUtil.show("" + res.getDesc());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        dialog.dismiss();
                        Log.e("首页", "已经联网 请求接口 login onError ==" + System.currentTimeMillis());
                        ToastUtil.show(R.string.error_500);
                    }
                });
    }

    /**
     * code is yzmMode (2 for login, 1 for registration) and is passed on to sendSMS. The phone
     * check here is MyUtils.isPhone, unlike the ValidatePhoneUtil check in login and register.
     */
    private void getCode(int code) {
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_input_phone));
            return;
        }
        //手机号码
        if (!MyUtils.isPhone(phone)) {
            ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
            return;
        }
        //上传请求
        MyHttputils.sendSMS(LoginActivity.this, code, phone, new MyHttputils.LoginCallback() {
            @Override
            public void callback(int code) {
                // The countdown starts only when sendSMS reports 0. The button then stays disabled
                // until the count reaches zero or resetCodeStatus runs. removeMessages first
                // clears any queued tick so two loops never run at once, and the immediate message
                // shows 59 seconds straight away.
                if (code == 0) {//成功
                    btn_get_code.setEnabled(false);
                    if (mHandler != null) {
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every listener set in initView except btn_back.
        switch (v.getId()) {
            case R.id.btn_submit://提交
                // Hides the keyboard from each of the four inputs, since any one of them may hold
                // focus.
                SoftInputUtil.hideSoftInput(LoginActivity.this, mEditPhone);
                SoftInputUtil.hideSoftInput(LoginActivity.this, edit_yzm);
                SoftInputUtil.hideSoftInput(LoginActivity.this, edit_psd);
                SoftInputUtil.hideSoftInput(LoginActivity.this, edit_psd02);

                // Both login and registration need the agreement checkbox ticked before any
                // validation runs.
                if (!checkbox.isChecked()) {
                    ToastUtil.show("请阅读并同意《用户协议》《隐私政策》");
                    return;
                }

                if (actionMode == 2) {//注册
                    register();
                } else {//登录
                    // actionMode 0 or 1 is passed directly as login's type.
                    login(actionMode);
                }
                break;

            case R.id.btn_xieyi://协议
                startActivity(new Intent(LoginActivity.this, XieyiPrivacyActivity.class));
                break;
            case R.id.btn_xieyi2://协议
                // Opens the same screen as btn_xieyi, with an extra id of 6.
                startActivity(new Intent(LoginActivity.this, XieyiPrivacyActivity.class).putExtra("id", 6));
                break;
            case R.id.btn_get_code://获取验证码
                // Sends the current code type, so in registration mode the button asks for a
                // registration code.
                getCode(yzmMode);
                break;
            case R.id.btn_register://注册
                // Entering registration sets code type 1 and mode 2, and resets any countdown
                // started in login.
                yzmMode = 1;
                actionMode = 2;
                resetCodeStatus();
                changeUI();
                break;
            case R.id.btn_mima_login://短信登录或者密码登录
                // Only switches between 0 and 1; from mode 2 actionMode stays 2. yzmMode is set to
                // 2 either way, and the countdown is not reset.
                if (actionMode == 0) {//短信登录
                    actionMode = 1;//切换为密码登录
                } else if (actionMode == 1) {//密码登录
                    actionMode = 0;//切换为短信登录
                }
                changeUI();
                yzmMode = 2;
                break;
            case R.id.btn_forgot:
                //忘记密码
                startActivity(new Intent(LoginActivity.this, ForgotPSDActivity.class));
                break;
            case R.id.cb_psd:
                // Checked shows the password as plain text and unchecked masks it; only edit_psd
                // is affected, not the confirm field.
                if (cbPsd.isChecked()) {
                    edit_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edit_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

}
