/*
 * Lets the signed-in user edit their profile: name, family name, signature, gender, avatar, family
 * avatar and a recorded voice introduction. onCreate binds views, sizes the status-bar spacers,
 * loads the current profile from the server, builds the gender list and wires the bottom recording
 * panel. Picked images and finished recordings are uploaded right away through UploadUtils, and
 * the returned URLs are kept in avatarPath, familyAvatarPath and audioPath. Submitting validates
 * the name and avatar, URL-encodes the media paths and sends everything in one update call. On
 * success it reloads the profile, returns RESULT_OK and closes.
 */
package com.obtarel.im.main_gaoxiao;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtarel.im.AppConfig;
import com.obtarel.im.R;
import com.obtarel.im.audio_recard.RecardUtils;
import com.obtarel.im.imagepicker.ImagePickerAdapter;
import com.obtarel.im.model.ConfigDataBean;
import com.obtarel.im.model.User;
import com.obtarel.im.option_picker.MyOptionPicker;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ProgressUtil;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;
import com.obtarel.im.view.GlideEngine;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also receives EasyPermissions callbacks, so permission results routed through
 * onRequestPermissionsResult end in onPermissionsGranted or onPermissionsDenied below.
 */
public class ModifyUser02Activity extends AppCompatActivity implements OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Permission request code used for the recording permissions and for the personal-avatar
     * picker's permissions; RC_CAMERA_AND_PHOTOS02 serves the family-avatar picker.
     */
    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;
    public static final int RC_CAMERA_AND_PHOTOS02 = 4002;
    private String TAG = "ModifyUser02Activity";
    /**
     * Spacer views whose height is set to the status bar height in initTabbar, because the
     * activity is drawn full screen.
     */
    private View tv_tabbar, tv_tabbar2;
    private View layout_info;
    //编辑姓名
    private EditText edit_nickname, edit_jiating_name, edit_qianming;
    private EditText edit_yuanxi, edit_banji;
    private View layout_container;
    /**
     * tv_sex shows the gender label, while the code sent to the server is kept separately in sex.
     */
    private TextView tv_xueyuan, tv_obtarel, tv_sex;
    /**
     * iv_avatar shows the personal avatar and iv_jiating_avatar the family avatar; each is
     * refreshed locally as soon as an image is picked, before its upload finishes.
     */
    private CircleImageView iv_avatar, iv_jiating_avatar;

    private EditText edit_nickname2;

    /**************************************************************************************************************
     * 底部语音弹窗
     ***********************************************************************************************************/
    private View layout_donghua;
    /**
     * layout_recard holds the record button and layout_play the play, re-record and submit
     * controls; exactly one of the two is made visible at a time.
     */
    private View layout_play;
    /**
     * Dimming overlay that hosts the bottom recording panel; showing or hiding it opens or closes
     * the whole panel.
     */
    private View layout_mengceng;
    private ImageView imageView;
    /**
     * Level-list style drawable of the recording animation image; its level is driven by handler
     * messages while recording.
     */
    private Drawable drawable;
    /**
     * Runs on the main thread, so the drawable can be changed from messages posted by RecardUtils:
     * what 0x01 sets the level to arg1, and 0x02 resets it to 0.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01:
                    drawable.setLevel(msg.arg1);
                    break;
                case 0x02:
                    drawable.setLevel(0);
                    break;
            }
            return true;
        }
    });
    /**
     * True between startRecorder and stopRecorder; both toggle it, so they must alternate, which
     * the listeners ensure by checking it first.
     */
    private boolean isRecard = false;
    private ImageView btn_start_record;
    private ImageView btn_play;
    private View layout_recard;
    /**
     * Only one player is kept: each play call releases the previous instance before creating a new
     * one, and onDestroy releases the last one.
     */
    private MediaPlayer player;
    private TextView tv_duration;
    /**
     * Request code for the department screen; its result triggers a full reload of the profile and
     * the gender list.
     */
    private static final int REQUEST_CODE_MODIFY_YUANXI = 3293;
    //默认姓名和头像
    private String oldName = "", oldAvatar = "";
    //默认家书屋名称和头像
    private String oldFamilyName = "", oldFamilyAvatar = "";
    //默认学校墙封面和足迹签封面内容
    private String school_wall_image = "", foot_sign_image = "";
    /**
     * Button in the main form that plays the saved voice introduction through playAudio2.
     */
    private View btn_luyin;

    private Dialog dialog;
    private ImagePickerAdapter<String> pickAdapter, pickAdapter2;
    final int MAX_NUM = 1;
    /**
     * Path used for the request code 1003 branch of onActivityResult; it stays empty unless
     * assigned elsewhere.
     */
    private String mEditSavedPath = "";
    /**
     * avatarPath and familyAvatarPath hold the values that are submitted: first the server values
     * loaded in initModifyData, then the upload URLs once an upload succeeds.
     */
    private String localAvatarPath = "", avatarPath = "", familyAvatarPath = "";
    private String qianming = "";
    private String name = "";
    private String familyName = "";

    private String obtarel = "";
    /**
     * Either the server URL of the voice introduction or the URL returned by the latest upload; an
     * empty value makes playAudio fall back to RecardUtils' own stream playback.
     */
    private String audioPath = "";
    private String gander = "";

    /**
     * Gender code sent on submit: "1" for 男 and "2" otherwise, so it defaults to "2" until the
     * profile or the picker sets it.
     */
    private String sex = "2";
    List<ConfigDataBean> selectList = new ArrayList<>();
    /**
     * Options for the gender picker, with ids 1 and 2 matching the codes kept in sex.
     */
    List<ConfigDataBean> sexList = new ArrayList<>();


    /**
     * The init calls must follow setContentView because each one looks up views; initView has to
     * run before initModifyData, whose callback writes into the fields it binds.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_user2);
        MyUtils.setFullScreen(this, true);
        final View statusBar = findViewById(R.id.back);
        statusBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        initTabbar();
        initModifyData();
        initPopWindowData();
        initRecardView();

        // Two single-image adapters, one per avatar; they are passed to
        // checkCameraAndPhotosPermission.
        pickAdapter = new ImagePickerAdapter<>(this, MAX_NUM);
        pickAdapter2 = new ImagePickerAdapter<>(this, MAX_NUM);
        Log.i("ywl", "ModifyUserActivity2");

    }

    /**
     * The height is set inside post() so it runs after the views are attached and laid out. The
     * casts require both spacers to sit directly inside a LinearLayout.
     */
    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);

        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusHeight = StatusBarUtil.getStatusBarHeight(ModifyUser02Activity.this);

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams() ;
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams() ;
                params1.height = statusHeight;
                params2.height = statusHeight;
                tv_tabbar.setLayoutParams(params1);
                tv_tabbar2.setLayoutParams(params2);

            }
        });

    }


    /**
     * Binds the bottom recording panel and wires its gestures. Recording runs while the record
     * button is held: a long press starts it, and lifting or cancelling the touch stops it and
     * switches to the play controls.
     */
    private void initRecardView() {
        layout_donghua = findViewById(R.id.layout_donghua);
        layout_donghua.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.img);
        drawable = imageView.getDrawable();

        layout_recard = findViewById(R.id.layout_recard);
        layout_play = findViewById(R.id.layout_play);
        layout_mengceng = findViewById(R.id.layout_mengceng);
        btn_start_record = (ImageView) findViewById(R.id.btn_start_record);
        btn_play = (ImageView) findViewById(R.id.btn_play);
        //底部弹窗，点任何地方，都可以让弹窗隐藏，但是点击弹窗内容区域不会消失
        findViewById(R.id.layout_mengceng).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popDismiss();
            }
        });
        // Giving the content panel its own empty click listener makes it consume taps, so they
        // never reach the overlay's listener and the panel stays open.
        findViewById(R.id.layout_child).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //取消
        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popDismiss();

            }
        });

        //松开结束录音
        btn_start_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("xxx", "按下");
                        break;

                    case MotionEvent.ACTION_MOVE:
                        Log.e("xxx", "移动");
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        Log.e("xxx", "抬起");
                        // Only stops when a recording is running; a short tap that never reached
                        // the long press leaves the panel unchanged.
                        if (isRecard) {
                            Log.e("录音", "结束录音");
                            layout_donghua.setVisibility(View.GONE);
                            stopRecorder();
                            layout_recard.setVisibility(View.GONE);
                            layout_play.setVisibility(View.VISIBLE);
                        }
                        break;
                }

                return false;
            }
        });

        //开始录音
        btn_start_record.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                // When permission is missing, it is only requested here; recording does not start
                // after it is granted, because onPermissionsGranted is empty, so the user has to
                // long-press again.
                if (!EasyPermissions.hasPermissions(ModifyUser02Activity.this, perms)) {
                    // 没有上面的权限，去申请权限：
                    EasyPermissions.requestPermissions(ModifyUser02Activity.this, "需要录音权限", RC_CAMERA_AND_PHOTOS01, perms);
                } else {
                    //已经有权限，就做自己想做的事
                    if (!isRecard) {
                        Log.e("录音", "开始录音");
                        layout_donghua.setVisibility(View.VISIBLE);
                        startRecorder();
                    }
                }
                return true;
            }
        });

        //播放录音
        btn_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudio();
            }
        });

        //重录录音
        findViewById(R.id.btn_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_recard.setVisibility(View.VISIBLE);
                layout_play.setVisibility(View.GONE);
            }
        });

        //上传并返回
        findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // audioPath starts as "" and is never set to null in this class, so this branch
                // runs on every tap.
                if (audioPath != null) {
                    popDismiss();
                    // getMp3 hands back the finished file and its length; the length is shown as
                    // seconds and the file is uploaded. audioPath is replaced only if the upload
                    // returns a non-empty URL, so a failed upload keeps the previous value.
                    RecardUtils.getInstance().getMp3(ModifyUser02Activity.this, new RecardUtils.FileCallback() {
                        @Override
                        public void callback(File file, long time) {
                            tv_duration.setText(time + "s");
                            if (file != null) {
                                Log.e("录音文件", "录音文件 file=======" + file);
                                UploadUtils.upload(ModifyUser02Activity.this, file.getAbsolutePath(), new UploadUtils.StrCallback() {
                                    @Override
                                    public void callback(String str) {
                                        if (str != null && str.length() > 0) {
                                            Log.e("录音文件", "腾讯云返回地址 audioPath =====" + str);
                                            audioPath = str;
                                        }
                                    }
                                });
                            }

                        }
                    });

                }
            }
        });
    }

    /**
     * Closing and opening the panel only toggle the overlay's visibility; recording state and
     * player are left as they are.
     */
    private void popDismiss() {
        layout_mengceng.setVisibility(View.GONE);
    }

    private void popShow() {
        layout_mengceng.setVisibility(View.VISIBLE);

    }


    /**
     * Passes handler so the recorder can send the level messages that animate the drawable.
     */
    private void startRecorder() {
        RecardUtils.getInstance().startRecord(this, handler);
        isRecard = !isRecard;


    }

    private void stopRecorder() {
        RecardUtils.getInstance().stopRecord(handler);
        isRecard = !isRecard;
    }

    /**
     * Plays the voice introduction in the recording panel. A URL containing '%' is decoded first,
     * because postContent stores it encoded; for example, a value made encoded by an earlier
     * submit is decoded back before it reaches setDataSource.
     */
    private void playAudio() {

        if (audioPath != null && audioPath.length() > 0) {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();       //创建并重置多媒体
            player.reset();
            try {
                String newPath = audioPath;
                if (audioPath.contains("%")) {
                    newPath = EncodeUtils.urlDecode(audioPath);
                }

                Log.e("家庭版填写信息", "转移后 语音地址-----" + newPath);
                player.setDataSource(newPath);        //设置多媒体数据来源
                // prepareAsync returns at once, and playback starts in onPrepared, which reads the
                // player field.
                player.prepareAsync();                //异步准备
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();                 //开始播放
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // With no stored URL, playback is handed to RecardUtils, which plays audio it holds
            // itself.
            RecardUtils.getInstance().playInModeStream(this);
        }
    }

    /**
     * Same playback as playAudio, used by the button in the main form, but it shows toasts and has
     * no fallback for an empty path. The start toast is shown once preparation has been queued,
     * not when sound starts.
     */
    private void playAudio2() {
        if (audioPath != null && audioPath.length() > 0) {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();       //创建并重置多媒体
            player.reset();
            try {
                String newPath = audioPath;
                if (audioPath.contains("%")) {
                    newPath = EncodeUtils.urlDecode(audioPath);
                }

                Log.e("家庭版填写信息", "转移后 语音地址-----" + newPath);
                player.setDataSource(newPath);        //设置多媒体数据来源
                player.prepareAsync();                //异步准备
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();                 //开始播放
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.show("无法播放语音");
                return;
            }
            ToastUtil.show("开始播放语音");
        } else {
            ToastUtil.show("无法播放语音");
        }
    }


    /**
     * Rebuilds the gender options and registers the picker callback. clear() keeps the list at two
     * entries when this runs again after the department screen returns.
     */
    private void initPopWindowData() {

        //性別
        sexList.clear();
        ConfigDataBean dataBean1 = new ConfigDataBean();
        dataBean1.setWorkId(1);
        dataBean1.setWorkName("男");
        sexList.add(dataBean1);
        ConfigDataBean dataBean2 = new ConfigDataBean();
        dataBean2.setWorkId(2);
        dataBean2.setWorkName("女");
        sexList.add(dataBean2);


        //性别选择回调
        MyOptionPicker.init(ModifyUser02Activity.this, new MyOptionPicker.OptionPickCallback<ConfigDataBean>() {
            @Override
            public void callback(ConfigDataBean value) {

                // The chosen label is shown, and the code is derived from it: picking 男 sets sex
                // to "1", and any other choice sets "2".
                if (value != null) {
                    String workName = value.getWorkName();

                    tv_sex.setText(workName);

                    if (TextUtils.equals("男", workName)) {
                        sex = "1";
                    } else {
                        sex = "2";
                    }

                }

            }
        });


    }


    /**
     * Loads the profile from the server and fills the form. Each field is written only when the
     * server value is non-empty, so empty values leave what the layout or an earlier load showed.
     */
    private void initModifyData() {

        Log.e("pvCustomOptions", "initModifyData----------");
        //查询用户信息
        MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getUsername())) {
                        edit_nickname.setText(user.getUsername());
                        // oldName and oldAvatar record the loaded values; in this class they are
                        // only logged after a successful update.
                        oldName = user.getUsername();
                    }
                    edit_nickname2.setText(user.getFamily_username());


                    if (!TextUtils.isEmpty(user.getSignature())) {
                        edit_qianming.setText(user.getSignature());
                    }
                    // The wall and footprint cover images are not editable here; they are loaded
                    // only so the update call can send them back unchanged.
                    if (!TextUtils.isEmpty(user.getSchool_wall_image())) {
                        school_wall_image = user.getSchool_wall_image();
                    }
                    if (!TextUtils.isEmpty(user.getFoot_sign_image())) {
                        foot_sign_image = user.getFoot_sign_image();
                    }

                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        Log.e("用户头像", "用户头像 avatar==" + user.getAvatar());
                        MyUtils.showAvatarImage(ModifyUser02Activity.this, iv_avatar, user.getAvatar());
                        avatarPath = user.getAvatar();
                        oldAvatar = avatarPath;
                    }


                    // The gender code is stored even if it is neither "1" nor "2"; in that case
                    // the label keeps its previous text.
                    if (!TextUtils.isEmpty(user.getGender())) {
                        sex = user.getGender();
                       if( user.getGender().equals("1")){
                           tv_sex.setText( "男");
                       } else if( user.getGender().equals("2") ){
                           tv_sex.setText( "女");
                       }

                        gander = user.getGender();
                    }
                    if (!TextUtils.isEmpty(user.getSchool_name())) {
                        tv_xueyuan.setText(user.getSchool_name());
                    }
                    // The label is always overwritten with the school name from AppConfig,
                    // replacing the one from the profile.
                    String school_name = AppConfig.getInstance().getSchoolName();
                    tv_xueyuan.setText(school_name);

                    if (!TextUtils.isEmpty(user.getYsx_no())) {
                        tv_obtarel.setText(user.getYsx_no());
                    }
                    if (!TextUtils.isEmpty(user.getDepartment())) {
                        edit_yuanxi.setText(user.getDepartment());
                    }
                    if (!TextUtils.isEmpty(user.getBanji())) {
                        edit_banji.setText(user.getBanji());
                    }
                    if (!TextUtils.isEmpty(user.getFamily_username())) {
                        edit_jiating_name.setText(user.getFamily_username());
                    }


                    //语音介绍
                    Log.e("用户信息", "用户信息 语音介绍 ==" + user.getVoice_introduction());
                    // Having a voice URL switches the panel to the play controls. The duration is
                    // the value from MyUtils.getLongTime divided by 1000 with integer division, so
                    // 12500 is shown as "12s".
                    if (user.getVoice_introduction() != null && user.getVoice_introduction().length() > 0) {
                        audioPath = user.getVoice_introduction().toString().trim();
                        long time = MyUtils.getLongTime(audioPath) / 1000;
                        tv_duration.setText(time + "s");

                        if (audioPath != null && audioPath.length() > 0) {
                            layout_recard.setVisibility(View.GONE);
                            layout_play.setVisibility(View.VISIBLE);
                        } else {
                            layout_recard.setVisibility(View.VISIBLE);
                            layout_play.setVisibility(View.GONE);
                        }
                    }


                    //家书屋头像
                    if (!TextUtils.isEmpty(user.getHome_avatar())) {
                        Log.e("用户头像", "用户 家书屋头像 avatar==" + user.getHome_avatar());
                        Glide.with(ModifyUser02Activity.this).load(user.getHome_avatar()).into(iv_jiating_avatar);
                        familyAvatarPath = user.getHome_avatar();
                        oldFamilyAvatar = familyAvatarPath;
                    }


                }

            }
        });

    }


    /**
     * Binds the form views. The buttons that share this activity's onClick are told apart there by
     * id.
     */
    private void initView() {
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        btn_luyin = findViewById(R.id.btn_luyin);
        btn_luyin.setOnClickListener(this);
        layout_info = findViewById(R.id.layout_info);
        layout_info.setOnClickListener(this);

        layout_container = findViewById(R.id.layout_container);
        iv_jiating_avatar = (CircleImageView) findViewById(R.id.iv_jiating_avatar);
        tv_xueyuan = (TextView) findViewById(R.id.tv_xueyuan);
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        tv_obtarel = (TextView) findViewById(R.id.tv_obtarel);

        edit_jiating_name = (EditText) findViewById(R.id.edit_jiating_name);
        edit_nickname = (EditText) findViewById(R.id.edit_nickname);
        edit_nickname2 = (EditText) findViewById(R.id.edit_nickname2);

        edit_qianming = (EditText) findViewById(R.id.edit_qianming);
        edit_yuanxi = (EditText) findViewById(R.id.edit_yuanxi);
        edit_banji = (EditText) findViewById(R.id.edit_banji);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        findViewById(R.id.btn_jiating_avatar).setOnClickListener(this);
        findViewById(R.id.btn_avatar).setOnClickListener(this);
        findViewById(R.id.btn_select_sex).setOnClickListener(this);
        findViewById(R.id.btn_select_yuanxi).setOnClickListener(this);

        findViewById(R.id.btn_submit_modify).setOnClickListener(this);


    }


    /**
     * Personal avatar: permissions are requested under 4001, and the picker returns under 1001.
     * editAvatar2 uses 4002 and 1002 for the family avatar.
     */
    private void editAvatar() {

        checkCameraAndPhotosPermission(pickAdapter, MAX_NUM, RC_CAMERA_AND_PHOTOS01, 1001);
    }

    private void editAvatar2() {
        checkCameraAndPhotosPermission(pickAdapter2, MAX_NUM, RC_CAMERA_AND_PHOTOS02, 1002);
    }


    /**
     * 选择头像结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes are checked one by one, and resultCode is not checked, so a cancelled
        // department screen still triggers the reload.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_MODIFY_YUANXI) {
            Log.e("pvCustomOptions", " 从页面返回刷新---------");
            //从院系页面回来后需要刷新
            initPopWindowData();
            initModifyData();
        }

        // The compressed path is used because selectPicture turns compression on. The image is
        // shown at once, but avatarPath changes only when the upload returns a URL; a submit
        // before that sends the previously loaded avatar.
        if (requestCode == 1001) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                if (selectList.get(0).getCompressPath() != null) {
                    String path = selectList.get(0).getCompressPath();
                    Log.e("图片选择", "图片选择结果回调 path ===" + path);
                    Glide.with(ModifyUser02Activity.this).load(path).into(iv_avatar);
                    localAvatarPath = path;
                    UploadUtils.upload(this, path, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String str) {
                            if (str != null && str.length() > 0) {
                                Log.e("图片选择", "腾讯云返回地址 path =====" + str);
                                avatarPath = str;
                            }
                        }
                    });

                }
            }

        }

        // Crop return: shows and uploads the image at mEditSavedPath in the same way as the picker
        // result.
        if (requestCode == 1003) {
            //裁剪返回
            Glide.with(ModifyUser02Activity.this).load(mEditSavedPath).into(iv_avatar);
            UploadUtils.upload(this, mEditSavedPath, new UploadUtils.StrCallback() {
                @Override
                public void callback(String str) {
                    if (str != null && str.length() > 0) {
                        Log.e("图片选择", "腾讯云返回地址 path =====" + str);
                        avatarPath = str;
                    }
                }
            });
        }
        // Family avatar: same flow as 1001, but the uploaded URL goes to familyAvatarPath and no
        // local path is kept.
        if (requestCode == 1002) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                if (selectList.get(0).getCompressPath() != null) {
                    String path = selectList.get(0).getCompressPath();
                    Log.e("图片选择", "家庭 图片选择结果回调 path ===" + path);
                    Glide.with(ModifyUser02Activity.this).load(path).into(iv_jiating_avatar);
                    UploadUtils.upload(this, path, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String str) {
                            if (str != null && str.length() > 0) {
                                Log.e("图片选择", "家庭 腾讯云返回地址 path =====" + str);
                                familyAvatarPath = str;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * resultCode is the permission request code and resultCode2 the picker's request code; for
     * example, editAvatar passes 4001 and 1001. With all three permissions granted, the picker
     * opens at once. Otherwise they are only requested, and onPermissionsDenied shows a toast if
     * they are refused.
     */
    private void checkCameraAndPhotosPermission(ImagePickerAdapter<String> adapter, int MAX_NUM, int resultCode, int resultCode2) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            selectPicture(resultCode2);
        } else {
            EasyPermissions.requestPermissions(this, "图片需要拍照权限和浏览相册权限", resultCode, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied for requests made through it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        ToastUtil.show("请先设置权限(拍照和相册)");

    }

    /**
     * Opens the gallery with a camera entry, limited to one image, a 1:1 crop with a circular
     * mask, and compression. The result comes back to onActivityResult under the given code.
     */
    private void selectPicture(int resultCode) {
        PictureSelector.create(ModifyUser02Activity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isPreviewImage(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                // 是否显示拍照按钮
                .isCompress(true)// 是否压缩
                .isEnableCrop(true)                                 //裁剪
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .freeStyleCropEnabled(false)
                //裁剪框
                .circleDimmedLayer(true)                             //圆形圈子样式
                .showCropFrame(false)
                //是否显示裁剪边框   true 显示
                .showCropGrid(false)                               //是否显示裁剪网格
                .cutOutQuality(90)
                // 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .queryMaxFileSize(10)// 只查多少M以内的图片  大于0 才有效
                .maxSelectNum(1)           //最大张数
                .forResult(resultCode);
    }


    /**
     * Reads the form and validates that both the name and avatarPath are non-empty; each failed
     * check shows a toast and returns before the dialog is created.
     */
    private void postContent() {
        name = edit_nickname.getText().toString().trim(); //昵称
        qianming = edit_qianming.getText().toString().trim(); // 个性签名
        obtarel = tv_obtarel.getText().toString().trim(); //易松鑫号
        familyName = edit_jiating_name.getText().toString().trim(); //家庭版名字
        if (name == null || name.length() == 0) {  //判断
            ToastUtil.show("姓名不能为空");
            return;
        }
        if (avatarPath == null || avatarPath.length() == 0) {
            ToastUtil.show("头像不能为空");
            return;
        }

        // A missing family avatar is sent as an empty string.
        String faamilyAvatar = "";
        if (!TextUtils.isEmpty(familyAvatarPath)) {
            faamilyAvatar = familyAvatarPath;
        }

        // Not cancelable. It is dismissed when the request below finishes, or in onDestroy.
        dialog = ProgressUtil.createDialog(this, "正在更新用户信息", false);
        dialog.show();

        //先编码再上传
        System.out.println("ModifyUser02Activity.postContent localAvatarPath=" + localAvatarPath);
        // A path that already contains '%' is taken as already encoded. The encoded value is
        // written back to the field, so resubmitting after a failed request does not encode it
        // twice.
        if (!TextUtils.isEmpty(avatarPath) && !avatarPath.contains("%")) {
            avatarPath = EncodeUtils.urlEncode(avatarPath);
        }
        if (!TextUtils.isEmpty(audioPath) && !audioPath.contains("%")) {
            audioPath = EncodeUtils.urlEncode(audioPath);
        }

        //转义后的文件链接
        Log.e("家庭版填写信息", "转义后头像 avatarPath===========" + avatarPath);
        Log.e("家庭版填写信息", "转义后头像 audioPath===========" + audioPath);
        // The arguments are positional, so their order has to match MyHttputils.updateUserInfo's
        // parameters. The family name is read straight from edit_nickname2, not from
        // edit_jiating_name.
        MyHttputils.updateUserInfo(this,
                faamilyAvatar,
                qianming,
                name,
                avatarPath,
                audioPath,
                foot_sign_image,
                school_wall_image,
                edit_nickname2.getText().toString(),
                sex,
                new MyHttputils.IntegerCallback() {
                    @Override
                    public void callback(int code) {
                        // A code of 1 means success; any other code only closes the dialog and
                        // leaves the screen open for another try.
                        if (code == 1) {
                            Log.e("updateUserInfo", "更新用户信息成功");
                            // The profile is fetched again after the update, and the screen is
                            // closed only once that fetch returns a user; a null user only closes
                            // the dialog.
                            MyHttputils.getUserInfo(ModifyUser02Activity.this, new MyHttputils.CommonCallback<User>() {
                                @Override
                                public void callback(User user) {
                                    Log.e("getUserInfo", "更新用户信息 json==" + new Gson().toJson(user));
                                    if (user != null) {

                                        Log.e("getUserInfo", "getUsername--" + user.getUsername());
                                        Log.e("getUserInfo", "oldName--" + oldName);

                                        String userId = UserSingle.getInstance().getUser(ModifyUser02Activity.this).getUser_id();
                                        System.out.println("MyHttputils.onSuccess uu.getUser_id=" + user.getUser_id() + " id=" + user.getId() + "  userId=" + userId);

                                        dialog.dismiss();
                                        // RESULT_OK tells the opening screen that the profile
                                        // changed.
                                        setResult(RESULT_OK);
                                        finish();
                                        ToastUtil.show("更新用户信息成功");

                                    } else {
                                        dialog.dismiss();
                                    }

                                }
                            });


                        } else {
                            dialog.dismiss();
                        }


                    }
                });


    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the buttons registered in initView with this activity as
        // listener; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.btn_luyin:
                playAudio2();
                break;
            case R.id.layout_info:
                popShow();
                break;


            case R.id.btn_avatar:
                Log.e("修改头像", "修改头像");
                editAvatar();
                break;
            case R.id.btn_jiating_avatar:
                Log.e("修改头像", "修改家庭头像");
                editAvatar2();
                break;

            case R.id.btn_select_sex:
                // 性别选择

                String json = new Gson().toJson(sexList);
                Log.e("pvCustomOptions", "选择性别 sexList==" + sexList.size());
                Log.e("pvCustomOptions", "选择性别 json==" + json);

                // setdata is given the list and a callback. Once the callback runs, the picker is
                // shown inside post() after the keyboard is hidden, so an open edit field's
                // keyboard does not cover it.
                MyOptionPicker.setdata("选择性别", sexList, new MyHttputils.CommonCallback() {
                    @Override
                    public void callback(Object object) {
                        if (sexList != null && sexList.size() > 0) {
                            layout_container.post(new Runnable() {
                                @Override
                                public void run() {
                                    MyUtils.hideKeyBoard(layout_container, ModifyUser02Activity.this);
                                    MyOptionPicker.show();
                                }
                            });
                        }

                    }
                });


                break;

            case R.id.btn_select_yuanxi:
                //选择院系
                Log.e("选择院系", "修改院系");
                // The result is handled in onActivityResult, which reloads the profile so the new
                // department shows up.
                startActivityForResult(new Intent(this, ChangeYuanxiActivity.class), REQUEST_CODE_MODIFY_YUANXI);
                break;
            case R.id.btn_submit_modify:
                postContent();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup after super.onDestroy: UploadUtils is released, the player is stopped and freed,
        // and a dialog left open by an unfinished update is dismissed so it does not outlive the
        // activity's window.
        UploadUtils.release();
        Log.e("pvCustomOptions", "pvCustomOptions清空--------------");
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
