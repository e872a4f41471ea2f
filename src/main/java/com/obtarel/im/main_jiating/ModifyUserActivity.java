/*
 * Lets the signed-in user view and edit their profile. On creation it fetches the user with
 * MyHttputils.getUserInfo and fills the text fields, both avatars, the gender label and the voice
 * clip. Each picked image or finished recording is uploaded through UploadUtils right away, and
 * only the returned remote address is kept in avatarPath, familyAvatarPath or audioPath.
 * Submitting reads the text fields, URL-encodes any stored path that has no '%', and sends
 * everything to MyHttputils.updateUserInfo. On success it fetches the user again, refreshes
 * UserSingle and finishes with RESULT_OK.
 */
package com.obtarel.im.main_jiating;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.obtarel.im.main_gaoxiao.ChangeYuanxiActivity;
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
 * Acts as the click listener for the buttons wired in initView, which are dispatched in onClick.
 * It also receives EasyPermissions results for both the recording and the image-picker permission
 * requests.
 */
public class ModifyUserActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private String TAG = "ModifyUserActivity";
    private EditText edit_nickname, edit_nickname2, edit_yuanxi, edit_banji, edit_qianming, edit_jiating_name;
    private View btn_luyin;
    private TextView tv_xueyuan, tv_obtarel, tv_sex, tv_duration;
    private CircleImageView iv_avatar, iv_jiating_avatar;
    private ImagePickerAdapter<String> pickAdapter;
    private ImagePickerAdapter<String> pickAdapter2;
    /**
     * Permission request codes for EasyPermissions. 4001 is shared by the recording permissions
     * and the own-avatar picker, and 4002 is used by the family-avatar picker.
     */
    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;
    public static final int RC_CAMERA_AND_PHOTOS02 = 4002;
    List<ConfigDataBean> selectList = new ArrayList<>();
    List<ConfigDataBean> sexList = new ArrayList<>();
    /**
     * Handed to both picker adapters; selectPicture separately caps the gallery at one image.
     */
    final int MAX_NUM = 1;
    private Dialog dialog;
    private String mEditSavedPath = "";
    /**
     * Remote address of the user's avatar. It is loaded from the server, replaced when an upload
     * callback returns, and URL-encoded in place by postContent before sending.
     */
    private String avatarPath = "";
    private String familyAvatarPath = "";
    private String qianming = "";
    private String name = "";
    private String familyName = "";
    private String obtarel = "";
    /**
     * Remote address of the voice clip. It is set from the server or after a recording's upload
     * succeeds; the local recording itself is never stored here.
     */
    private String audioPath = "";
    /**
     * Gender code as a string, "1" or "2". It comes from the server or from the picked item's id,
     * and postContent sends it as an int, using 0 when it is empty.
     */
    private String gander = "";
    private static final int REQUEST_CODE_MODIFY_YUANXI = 3293;
    private View layout_info, layout_container, layout_mengceng, layout_play, layout_recard, layout_donghua;
    private ImageView imageView, btn_play, btn_start_record;
    private Drawable drawable;
    private MediaPlayer player;
    /**
     * Receives messages posted by RecardUtils while recording. What 1 sets the animation
     * drawable's level from arg1, and what 2 resets it to 0. drawable is assigned in
     * initRecardView, which onCreate runs before any recording can start.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    drawable.setLevel(msg.arg1);
                    break;
                case 2:
                    drawable.setLevel(0);
                    break;
            }
            // Returning true marks the message as handled, so no further handling runs.
            return true;
        }
    });
    /**
     * Flipped by startRecorder and stopRecorder. It stops a second long press from starting
     * another recording and lets ACTION_UP stop only a recording that is actually running.
     */
    private boolean isRecard = false;
    /**
     * True from the moment a recording stops until its upload returns a path. playAudio reads it
     * to play the fresh local recording instead of the older remote audioPath.
     */
    private boolean hasLocalRecord = false;
    private View tv_tabbar, tv_tabbar2;
    /**
     * Name and avatar as first loaded. After a successful update they are compared with the
     * fetched user to decide whether to show the success toast.
     */
    private String oldName = "";
    private String oldAvatar = "";

    /**
     * Loaded from the server and sent back unchanged on update, because no control on this screen
     * edits these two values.
     */
    private String school_wall_image = "";    //校级微墙
    private String foot_sign_image = "";      //足迹

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initModifyData and initPopWindowData, because their callbacks
        // write into the views it looks up, such as tv_sex and edit_nickname.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user);
        MyUtils.setFullScreen(this, true);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        // Sizes the two spacer views to the status-bar height so content starts below the status
        // bar in full-screen mode.
        initTabbar();
        initModifyData();
        initPopWindowData();
        initRecardView();
        Log.i("ywl", "ModifyUserActivity");
        pickAdapter = new ImagePickerAdapter<>(this, MAX_NUM);
        pickAdapter2 = new ImagePickerAdapter<>(this, MAX_NUM);
    }

    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        // Posting defers the resize until the views are attached and laid out. The casts require
        // both spacers to sit inside a LinearLayout; otherwise a ClassCastException is thrown.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(ModifyUserActivity.this);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                linearParams.height = statusBarHeight;
                linearParams2.height = statusBarHeight;
                tv_tabbar.setLayoutParams(linearParams);
                tv_tabbar2.setLayoutParams(linearParams2);
            }
        });
    }

    private void initRecardView() {
        // The recording animation stays hidden until a long press starts a recording.
        layout_donghua = findViewById(R.id.layout_donghua);
        layout_donghua.setVisibility(View.GONE);

        imageView = (ImageView) findViewById(R.id.img);
        // This is the drawable whose level the handler changes while recording.
        drawable = imageView.getDrawable();

        layout_recard = findViewById(R.id.layout_recard);
        layout_play = findViewById(R.id.layout_play);
        layout_mengceng = findViewById(R.id.layout_mengceng);
        btn_start_record = (ImageView) findViewById(R.id.btn_start_record);
        btn_play = (ImageView) findViewById(R.id.btn_play);

        // Tapping the dimmed overlay closes the recording panel; popShow and popDismiss only
        // toggle this view's visibility.
        findViewById(R.id.layout_mengceng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });

        // The empty listener makes the inner panel clickable, so taps inside it are consumed there
        // and do not reach the overlay, which would close it.
        findViewById(R.id.layout_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });

        // Stops recording when the finger lifts (or the gesture is cancelled) after a long press.
        // Returning false keeps the event unconsumed, so the view's own touch handling still runs
        // and can fire the long-click listener below. Returning true would disable recording
        // entirely.
        btn_start_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("xxx", "按下");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.e("xxx", "移动");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        Log.e("xxx", "抬起");
                        // A tap with no long press leaves isRecard false, so lifting the finger
                        // does nothing. After a real recording it sets hasLocalRecord and swaps
                        // the record pane for the play pane.
                        if (isRecard) {
                            Log.e("录音", "结束录音");
                            layout_donghua.setVisibility(View.GONE);
                            stopRecorder();
                            hasLocalRecord = true;
                            layout_recard.setVisibility(View.GONE);
                            layout_play.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                return false;
            }
        });

        // Permissions are checked on each long press. If any is missing, the request is made with
        // code 4001 and no recording starts; because onPermissionsGranted is empty, the user has
        // to long-press again after granting. Returning true consumes the long click.
        btn_start_record.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(ModifyUserActivity.this, permissions)) {
                    if (!isRecard) {
                        Log.e("录音", "开始录音");
                        layout_donghua.setVisibility(View.VISIBLE);
                        startRecorder();
                    }
                } else {
                    EasyPermissions.requestPermissions(ModifyUserActivity.this, "需要录音权限", RC_CAMERA_AND_PHOTOS01, permissions);
                }
                return true;
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });

        // Only swaps the panes back; audioPath and hasLocalRecord keep their values until a new
        // recording or submit changes them.
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_recard.setVisibility(View.VISIBLE);
                layout_play.setVisibility(View.GONE);
            }
        });

        // Closes the panel, asks RecardUtils for an mp3 of the recording, shows its duration, and
        // uploads the file. If the upload returns an empty path, audioPath keeps its previous
        // value and hasLocalRecord stays true.
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPath != null) {
                    popDismiss();
                    RecardUtils.getInstance().getMp3(ModifyUserActivity.this, new RecardUtils.FileCallback() {
                        @Override
                        public void callback(File file, long duration) {
                            // The duration is shown exactly as RecardUtils gives it, with "s"
                            // appended; for example, 12 becomes "12s".
                            tv_duration.setText(duration + "s");
                            if (file != null) {
                                Log.e("录音文件", "录音文件 file=======" + file);
                                String path = file.getAbsolutePath();
                                UploadUtils.upload(ModifyUserActivity.this, file.getAbsolutePath(), new UploadUtils.StrCallback() {
                                    @Override
                                    public void callback(String path) {
                                        if (path != null && path.length() > 0) {
                                            Log.e("录音文件", "腾讯云返回地址 audioPath =====" + path);
                                            audioPath = path;
                                            hasLocalRecord = false;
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

    private void popDismiss() {
        layout_mengceng.setVisibility(View.GONE);
    }

    private void popShow() {
        layout_mengceng.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the handler to RecardUtils so it can post level updates. It is called only while
     * isRecard is false, so the flip sets it to true.
     */
    private void startRecorder() {
        RecardUtils.getInstance().startRecord(ModifyUserActivity.this, handler);
        isRecard = !isRecard;
    }

    /**
     * Called only from ACTION_UP or ACTION_CANCEL while isRecard is true, so the flip returns it
     * to false.
     */
    private void stopRecorder() {
        RecardUtils.getInstance().stopRecord(handler);
        isRecard = !isRecard;
    }

    /**
     * With no uploaded URL yet, or a new recording not uploaded yet, plays the local recording
     * through RecardUtils. A path containing '%' is treated as already URL-encoded, the form
     * postContent saves. It is decoded before MediaPlayer receives it.
     */
    private void playAudio() {
        // The previous player is released before a new one is made, so at most one MediaPlayer is
        // held in the field. Playback starts in the prepared listener once asynchronous
        // preparation finishes.
        if (!hasLocalRecord && audioPath != null && audioPath.length() > 0) {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.reset();
            try {
                String change_AudioUrl = audioPath;
                if (change_AudioUrl.contains("%")){
                    change_AudioUrl = EncodeUtils.urlDecode(audioPath);
                }
                Log.e("家庭版填写信息", "转移后 语音地址-----" + change_AudioUrl);
                player.setDataSource(change_AudioUrl);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            RecardUtils.getInstance().playInModeStream(ModifyUserActivity.this);
        }
    }

    /**
     * Plays only the stored audioPath and never the local recording, and reports the outcome with
     * a toast. It is reached from btn_luyin, while the panel's play button uses playAudio.
     */
    private void playAudio2() {
        if (audioPath != null && audioPath.length() > 0) {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.reset();
            try {
                String change_AudioUrl = audioPath;
                // For example, a stored path holding "%20" is decoded so that "%20" becomes a
                // space before it reaches setDataSource.
                if (change_AudioUrl.contains("%")){
                    change_AudioUrl = EncodeUtils.urlDecode(audioPath);
                }
                Log.e("家庭版填写信息", "转移后 语音地址-----" + change_AudioUrl);
                player.setDataSource(change_AudioUrl);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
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
     * Clearing the list first keeps the two entries from being added again when onActivityResult
     * calls this method a second time.
     */
    private void initPopWindowData() {

        sexList.clear();
        ConfigDataBean sex1 = new ConfigDataBean();
        sex1.setWorkId(1);
        sex1.setWorkName("男");
        sexList.add(sex1);

        ConfigDataBean sex2 = new ConfigDataBean();
        sex2.setWorkId(2);
        sex2.setWorkName("女");
        sexList.add(sex2);

        // Registers the selection callback once per call; the list to show is supplied later by
        // MyOptionPicker.setdata in onClick.
        MyOptionPicker.init(this, new MyOptionPicker.OptionPickCallback<ConfigDataBean>() {
            @Override
            public void callback(ConfigDataBean bean) {
                // Shows the choice and keeps its id, the gender code postContent sends.
                if (bean != null) {
                    String des = bean.getWorkName();
                    tv_sex.setText(des);
                    gander = String.valueOf(bean.getWorkId());
                }
            }
        });

    }

    /**
     * Runs asynchronously. Most fields are written only when the server value is non-empty, so an
     * empty value leaves the view's current text as it is. The exception is edit_nickname2, which
     * is always set.
     */
    private void initModifyData() {

        Log.e("pvCustomOptions", "initModifyData----------");
        MyHttputils.getUserInfo(ModifyUserActivity.this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {

                if (user != null) {

                    //设置用户名
                    if (!TextUtils.isEmpty(user.getUsername())) {
                        edit_nickname.setText(user.getUsername());
                        oldName = user.getUsername();
                    }

                    //设置家庭称谓
                    edit_nickname2.setText(user.getFamily_username());

                    //设置用户签名
                    if (!TextUtils.isEmpty(user.getSignature())) {
                        edit_qianming.setText(user.getSignature());
                    }

                    //设置校级微墙
                    if (!TextUtils.isEmpty(user.getSchool_wall_image())) {
                        school_wall_image = user.getSchool_wall_image();
                    }

                    //设置脚印
                    if (!TextUtils.isEmpty(user.getFoot_sign_image())) {
                        foot_sign_image = user.getFoot_sign_image();
                    }

                    //设置头像
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        Log.e("用户头像", "用户头像 avatar==" + user.getAvatar());
                        MyUtils.showAvatarImage(ModifyUserActivity.this, iv_avatar, user.getAvatar());
                        avatarPath = user.getAvatar();
                        oldAvatar = avatarPath;
                    }

                    //设置性别
                    if (!TextUtils.isEmpty(user.getGender())) {
                        // Maps code "1" to 男 and "2" to 女. Any other non-empty code leaves the
                        // label unchanged but is still stored in gander.
                        if (user.getGender().equals("1")) {
                            tv_sex.setText("男");
                        } else if (user.getGender().equals("2")) {
                            tv_sex.setText("女");
                        }
                        gander = user.getGender();
                    }

                    //家校版学校名字
                    if (!TextUtils.isEmpty(user.getSchool_name())) {
                        tv_xueyuan.setText(user.getSchool_name());
                    }

                    //设置学校
                    String school_name = AppConfig.getInstance().getSchoolName();
                    tv_xueyuan.setText(school_name);

                    //设置易颂心号
                    if (!TextUtils.isEmpty(user.getYsx_no())) {
                        tv_obtarel.setText(user.getYsx_no());
                    }

                    //设置院系信息
                    if (!TextUtils.isEmpty(user.getDepartment())) {
                        edit_yuanxi.setText(user.getDepartment());
                    }

                    //设置班级信息
                    if (!TextUtils.isEmpty(user.getBanji())) {
                        edit_banji.setText(user.getBanji());
                    }

                    //设置家庭名字
                    if (!TextUtils.isEmpty(user.getFamily_username())) {
                        edit_jiating_name.setText(user.getFamily_username());
                    }

                    //设置录音
                    Log.e("用户信息", "用户信息 语音介绍 ==" + user.getVoice_introduction());
                    if (user.getVoice_introduction() != null && user.getVoice_introduction().length() > 0) {
                        audioPath = user.getVoice_introduction().toString().trim();
                        // The value is treated as milliseconds and truncated to whole seconds; for
                        // example, 15400 becomes 15 and is shown as "15s".
                        long longTime = MyUtils.getLongTime(audioPath);
                        long seconds = longTime / 1000;
                        tv_duration.setText(seconds + "s");
                        if (audioPath != null && audioPath.length() > 0) {
                            // When a stored clip exists, the play pane is shown instead of the
                            // record pane. With no clip, both panes keep their layout defaults.
                            layout_recard.setVisibility(View.GONE);
                            layout_play.setVisibility(View.VISIBLE);
                        } else {
                            layout_recard.setVisibility(View.VISIBLE);
                            layout_play.setVisibility(View.GONE);
                        }
                    }

                    //设置家庭头像
                    if (!TextUtils.isEmpty(user.getFamily_avatar())) {
                        Log.e("用户头像", "用户 家书屋头像 avatar==" + user.getFamily_avatar());
                        // The family avatar is loaded with Glide directly, while the user's own
                        // avatar goes through MyUtils.showAvatarImage.
                        Glide.with(ModifyUserActivity.this).load(user.getFamily_avatar()).into(iv_jiating_avatar);
                        familyAvatarPath = user.getFamily_avatar();
                    }

                }

            }
        });
    }

    /**
     * Each button registered here sends its clicks to onClick, which routes them by view id.
     */
    private void initView() {
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        btn_luyin = findViewById(R.id.btn_luyin);
        btn_luyin.setOnClickListener(this);
        layout_info = findViewById(R.id.layout_info);
        layout_info.setOnClickListener(this);
        layout_container = findViewById(R.id.layout_container);
        iv_jiating_avatar = findViewById(R.id.iv_jiating_avatar);
        tv_xueyuan = findViewById(R.id.tv_xueyuan);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_obtarel = findViewById(R.id.tv_obtarel);

        edit_jiating_name = findViewById(R.id.edit_jiating_name);
        edit_nickname = findViewById(R.id.edit_nickname);
        edit_nickname2 = findViewById(R.id.edit_nickname2);
        edit_qianming = findViewById(R.id.edit_qianming);
        edit_yuanxi = findViewById(R.id.edit_yuanxi);
        edit_banji = findViewById(R.id.edit_banji);
        tv_sex = findViewById(R.id.tv_sex);

        findViewById(R.id.btn_jiating_avatar).setOnClickListener(this);
        findViewById(R.id.btn_avatar).setOnClickListener(this);
        findViewById(R.id.btn_select_sex).setOnClickListener(this);
        findViewById(R.id.btn_select_yuanxi).setOnClickListener(this);
        findViewById(R.id.btn_submit_modify).setOnClickListener(this);
    }

    private void editAvatar() {
        // Request code 1001 routes the picker result to the own-avatar branch of onActivityResult,
        // and 4001 is the permission request code.
        checkCameraAndPhotosPermission(pickAdapter, 1, RC_CAMERA_AND_PHOTOS01, 1001);
    }

    private void editAvatar2() {
        // Request code 1002 routes the result to the family-avatar branch, and 4002 is the
        // permission request code.
        checkCameraAndPhotosPermission(pickAdapter2, 1, RC_CAMERA_AND_PHOTOS02, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the result code, returning from ChangeYuanxiActivity rebuilds the gender list
        // and reloads the whole user, so the edited department shows.
        if (requestCode == REQUEST_CODE_MODIFY_YUANXI) {
            Log.e("pvCustomOptions", " 从页面返回刷新---------");
            initPopWindowData();        //初始化数据
            initModifyData();           //初始化数据
        }
        //我的头像修改
        if (requestCode == 1001) {
            // Only the first item's compressed path is used, because the picker compresses. The
            // preview appears at once, but avatarPath keeps the previous address until the upload
            // callback runs, so a submit before then sends the old avatar.
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                if (result.get(0).getCompressPath() != null) {
                    String path = result.get(0).getCompressPath();
                    Log.e("图片选择", "图片选择结果回调 path ===" + path);
                    Glide.with(this).load(path).into(iv_avatar);
                    UploadUtils.upload(this, path, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String path) {
                            if (path != null && path.length() > 0) {
                                Log.e("图片选择", "腾讯云返回地址 path =====" + path);
                                avatarPath = path;
                            }
                        }
                    });
                }
            }
        }
        if (requestCode == 1003) {
            Glide.with(this).load(mEditSavedPath).into(iv_avatar);
            UploadUtils.upload(this, mEditSavedPath, new UploadUtils.StrCallback() {
                @Override
                public void callback(String path) {
                    if (path != null && path.length() > 0) {
                        Log.e("图片选择", "腾讯云返回地址 path =====" + path);
                        avatarPath = path;
                    }
                }
            });
        }

        //家庭头像修改
        if (requestCode == 1002) {
            // Follows the same pattern as the own-avatar branch, except the uploaded address is
            // stored in familyAvatarPath.
            List<LocalMedia> result2 = PictureSelector.obtainMultipleResult(data);
            if (result2 != null && result2.size() > 0) {
                LocalMedia localMedia = result2.get(0);
                if (localMedia.getCompressPath() != null) {
                    String path2 = localMedia.getCompressPath();
                    Log.e("图片选择", "家庭 图片选择结果回调 path ===" + path2);
                    Glide.with(this).load(path2).into(iv_jiating_avatar);
                    UploadUtils.upload(this, path2, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String path) {
                            if (path != null && path.length() > 0) {
                                Log.e("图片选择", "家庭 腾讯云返回地址 path =====" + path);
                                familyAvatarPath = path;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the picker with requestCode only when all three permissions are already granted.
     * Otherwise it asks for them with requestPermission, and the user must tap again after
     * granting.
     */
    private void checkCameraAndPhotosPermission(ImagePickerAdapter<String> adapter, int maxNum, int requestPermission, int requestCode) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 有权限了去干你想干的事情
            selectPicture(requestCode);
        } else {
            // 没权限的处理
            EasyPermissions.requestPermissions(this,
                    "图片需要拍照权限和浏览相册权限", requestPermission, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtil.show("请先设置权限(拍照和相册)");
    }

    /**
     * Opens an images-only gallery with a camera option, compression and a square crop with a
     * circular dimmed layer, allowing one image. The choice returns to onActivityResult under the
     * given code.
     */
    private void selectPicture(int code) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isPreviewImage(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .isCompress(true)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .queryMaxFileSize(10f)
                .maxSelectNum(1)
                .forResult(code);
    }

    /**
     * Requires a non-empty name and avatarPath before sending; an empty family avatar is allowed.
     * The progress dialog is dismissed only in the callbacks below.
     */
    private void postContent() {

        name = edit_nickname.getText().toString().trim();
        qianming = edit_qianming.getText().toString().trim();
        obtarel = tv_obtarel.getText().toString().trim();
        familyName = edit_jiating_name.getText().toString().trim();

        if (name == null || name.length() == 0) {
            ToastUtil.show("姓名不能为空");
            return;
        }

        if (avatarPath == null || avatarPath.length() == 0) {
            ToastUtil.show("头像不能为空");
            return;
        }

        // TextUtils.isEmpty treats null as empty, so a null family avatar is sent as "".
        String familyAvatar = !TextUtils.isEmpty(familyAvatarPath) ? familyAvatarPath : "";

        dialog = ProgressUtil.createDialog(this, "正在更新用户信息", false);
        dialog.show();

        // The encoded form is written back into the field. If encoding added a '%', a second
        // submit finds it and sends the value unchanged, so the path is not encoded twice.
        if (!TextUtils.isEmpty(avatarPath)) {
            if (!avatarPath.contains("%")) {
                avatarPath = EncodeUtils.urlEncode(avatarPath);
            }
        }

        if (!TextUtils.isEmpty(audioPath)) {
            if (!audioPath.contains("%")) {
                audioPath = EncodeUtils.urlEncode(audioPath);
            }
        }

        Log.e("家庭版填写信息", "转义后头像 avatarPath===========" + avatarPath);
        Log.e("家庭版填写信息", "转义后头像 audioPath===========" + audioPath);



        // Any result other than 1 only closes the progress dialog.
        MyHttputils.updateUserInfo(ModifyUserActivity.this, familyAvatar, qianming, name, avatarPath, audioPath, foot_sign_image, school_wall_image, edit_nickname2.getText().toString(), TextUtils.isEmpty(gander) ? 0 : Integer.parseInt(gander), new MyHttputils.IntegerCallback() {
            @Override
            public void callback(int value) {
                if (value == 1) {
                    Log.e("更新用户信息", "更新用户信息成功");
                    // After a successful update the user is fetched again. Both branches set
                    // RESULT_OK and finish, and the toast is shown only when the name or avatar
                    // differs from the values first loaded. If the fetched user is null, the
                    // dialog closes but the activity stays open.
                    MyHttputils.getUserInfo(ModifyUserActivity.this, new MyHttputils.CommonCallback<User>() {
                        @Override
                        public void callback(User user) {
                            Log.e("更新用户信息", "更新用户信息 json==" + new Gson().toJson(user));
                            dialog.dismiss();
                            if (user != null) {
                                String jpushKey = AppConfig.getInstance().getJPushAppKey();
                                Log.e("更新用户信息", "更新用户信息 appKey==" + jpushKey);
                                UserSingle.getInstance().getUser(ModifyUserActivity.this);
                                Log.e("更新用户信息", "getUsername--" + user.getUsername());
                                Log.e("更新用户信息", "oldName--" + oldName);
                                if (user.getUsername().equals(oldName) && user.getAvatar().equals(oldAvatar)) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    setResult(RESULT_OK);
                                    finish();
                                    ToastUtil.show("更新用户信息成功");
                                }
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
        switch (v.getId()) {
            case R.id.btn_select_yuanxi:
                Log.e("选择院系", "修改院系");
                Intent intent = new Intent(ModifyUserActivity.this, ChangeYuanxiActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MODIFY_YUANXI);
                break;
            case R.id.btn_luyin:
                playAudio2();
                break;
            case R.id.btn_select_sex:

                String json = new Gson().toJson(sexList);

                Log.e("pvCustomOptions", "选择性别 sexList==" + sexList.size());
                Log.e("pvCustomOptions", "选择性别 json==" + json);
                // setdata receives the two-entry list; its callback hides the keyboard and shows
                // the picker in a Runnable posted to layout_container.
                MyOptionPicker.setdata("选择性别", sexList, new MyHttputils.CommonCallback() {
                    @Override
                    public void callback(Object o) {
                        if (sexList != null && sexList.size() > 0) {
                            layout_container.post(new Runnable() {
                                @Override
                                public void run() {
                                    MyUtils.hideKeyBoard(layout_container, ModifyUserActivity.this);
                                    MyOptionPicker.show();
                                }
                            });
                        }
                    }
                });

                break;
            // Opens the recording panel by showing the dimmed overlay.
            case R.id.layout_info:
                popShow();
                break;
            case R.id.btn_jiating_avatar:
                Log.e("修改头像", "修改家庭头像");
                editAvatar2();
                break;
            case R.id.btn_avatar:
                Log.e("修改头像", "修改头像");
                editAvatar();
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
        // Stops and releases the last player and dismisses a progress dialog that is still
        // showing, so neither outlives the activity's window.
        super.onDestroy();
        // Each call to playAudio or playAudio2 releases the previous player, so only the most
        // recently created player is stopped and released here.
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
