/*
 * Collects a family profile from the user: a display name, a family avatar and a recorded voice
 * introduction. It then submits them together with the rest of the existing profile. On start it
 * wires the views and the recording overlay, then fetches the current user to prefill the form and
 * to keep the other profile values in fields, because the update call resends all of them. The
 * avatar path is button → permission check → PictureSelector → onActivityResult → upload →
 * home_avatar. The voice path is long-press to record → release to stop → overlay submit → getMp3
 * → upload → audioPath. Submitting validates and URL-encodes those two fields, updates the server,
 * re-fetches the user and finishes with RESULT_OK.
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
import com.obtarel.im.model.User;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ProgressUtil;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ComfirmJiatingInfoActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Log tag used by the picker result dump in onActivityResult.
     */
    private String TAG = "JiatingInputUserInfoActivity";
    private TextView tv_submit;
    private View btn_avatar;
    private ImageView iv_avatar;
    private TextView iv_hint;
    /**
     * Request code passed to EasyPermissions for both the photo permission request and the audio
     * permission request.
     */
    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;
    /**
     * Capacity of the avatar picker adapter and the base of the remaining-selection count, so at
     * most one image is picked.
     */
    final int MAX_NUM = 1;
    /**
     * Its count is only read to compute how many images may still be picked.
     */
    private ImagePickerAdapter<String> pickAdapter;
    private TextView tv_01;
    private TextView tv_02;
    private EditText edit_name;
    private TextView tv_phone;
    /**
     * These profile values are filled by initModifyData and passed back unchanged to
     * updateUserInfo, which takes each of them as a parameter; if the fetch fails they stay empty
     * strings.
     */
    private String school_wall_image = "";
    private String foot_sign_image = "";
    private String qianming = "";
    /**
     * General avatar kept from the fetched profile, separate from home_avatar, which is the family
     * avatar shown in iv_avatar and required on submit.
     */
    private String avatarPath = "";
    private String userName = "";
    private String gender = "";
    private String name = "";
    /**
     * Family avatar URL, set either from the fetched profile or from a finished upload; while it
     * is empty, submit stops with a toast.
     */
    private String home_avatar = "";
    /**
     * Progress dialog shown during the update; dismissDialog clears this reference so a new one
     * can be created.
     */
    private Dialog dialog;
    private View tv_tabbar, tv_tabbar2;
    private View layout_donghua;
    private ImageView imageView;
    /**
     * Drawable of the recording animation image; the handler sets its level from recording
     * messages.
     */
    private Drawable drawable;
    private View layout_recard;
    private View layout_play;
    private View layout_mengceng;
    private ImageView btn_start_record;
    private ImageView btn_play;
    private View btn_luyin, btn_luyin2;
    /**
     * Remote URL of the voice introduction, from the fetched profile or a finished upload;
     * postcontent may replace it with its URL-encoded form.
     */
    private String audioPath = "";
    /**
     * At most one player is held; playAudio releases the previous one before creating another.
     */
    private MediaPlayer player;
    private TextView tv_duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comfirm_jiating_info);
        MyUtils.setFullScreen(this, true);
        // initView must run before initModifyData, because the asynchronous fetch callback writes
        // into edit_name, tv_phone, tv_duration and the record buttons that initView looks up.
        initView();
        initRecardView();
        initModifyData();
    }

    /**
     * Switches the header texts to the completion wording, then fetches the user asynchronously.
     * Each non-empty server value overwrites its field's default, so an empty or missing value
     * leaves the empty-string default in place.
     */
    private void initModifyData() {
        tv_01.setText("请完善家庭信息");
        tv_02.setVisibility(View.GONE);
        tv_submit.setText("提交信息");
        MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                if (user != null) {
                    Log.e("语音", "user json =====" + new Gson().toJson(user));
                    if (user != null) {
                        if (!TextUtils.isEmpty(user.getFamily_username())) {
                            edit_name.setText(user.getFamily_username());
                        }
                        if (!TextUtils.isEmpty(user.getSignature())) {
                            qianming = user.getSignature();
                        }
                        // Copied as is, without the emptiness check the neighbouring fields use.
                        userName = user.getUsername();
                        if (!TextUtils.isEmpty(user.getAvatar())) {
                            Log.e("用户头像", "用户头像 avatar==" + user.getAvatar());
                            avatarPath = user.getAvatar();
                        }
                        // A stored family avatar hides the hint and also satisfies submit's avatar
                        // check without a new upload.
                        if (!TextUtils.isEmpty(user.getHome_avatar())) {
                            home_avatar = user.getHome_avatar();
                            iv_hint.setVisibility(View.GONE);
                            MyUtils.showAvatarImage(ComfirmJiatingInfoActivity.this, iv_avatar, user.getHome_avatar());
                        }
                        if (!TextUtils.isEmpty(user.getMobile())) {
                            tv_phone.setText(user.getMobile());
                        }
                        if (!TextUtils.isEmpty(user.getSchool_wall_image())) {
                            school_wall_image = user.getSchool_wall_image();
                        }
                        if (!TextUtils.isEmpty(user.getFoot_sign_image())) {
                            foot_sign_image = user.getFoot_sign_image();
                        }
                        if (!TextUtils.isEmpty(user.getGender())) {
                            gender = user.getGender();
                        }

                        // The trimmed text only decides whether a voice exists; the stored path is
                        // the untrimmed value.
                        String voice = user.getVoice_introduction() == null ? "" : user.getVoice_introduction().toString().trim();
                        if (voice != null && !TextUtils.isEmpty(voice)) {
                            audioPath = user.getVoice_introduction();
                            // Integer division by 1000 before adding the "s" suffix, so a value of
                            // 12500 shows as 12s.
                            long l = MyUtils.getLongTime(audioPath) / 1000;
                            tv_duration.setText(l + "s");
                            Log.e("语音", "语音 path====" + audioPath);
                            // The second record button is the variant shown once a voice exists;
                            // both open the same overlay.
                            btn_luyin.setVisibility(View.GONE);
                            btn_luyin2.setVisibility(View.VISIBLE);

                        } else {
                            btn_luyin.setVisibility(View.VISIBLE);
                            btn_luyin2.setVisibility(View.GONE);
                        }


                    }

                }

            }
        });


    }


    /**
     * Looks up the form views and sets the "no data yet" state: hint visible, first record button
     * shown. This keeps the layout consistent until the fetch callback finishes.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_01 = findViewById(R.id.tv_01);
        tv_submit = findViewById(R.id.tv_submit);
        tv_02 = findViewById(R.id.tv_02);
        iv_hint = findViewById(R.id.iv_hint);
        iv_hint.setVisibility(View.VISIBLE);
        edit_name = findViewById(R.id.edit_name);
        tv_phone = findViewById(R.id.tv_phone);

        btn_luyin = findViewById(R.id.btn_luyin);
        btn_luyin2 = findViewById(R.id.btn_luyin2);
        btn_luyin.setVisibility(View.VISIBLE);
        btn_luyin2.setVisibility(View.GONE);

        btn_avatar = findViewById(R.id.btn_avatar);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_duration = findViewById(R.id.tv_duration);
        btn_luyin.setOnClickListener(this);
        btn_luyin2.setOnClickListener(this);
        btn_avatar.setOnClickListener(this);
        // The finish button routes through onClick to postcontent.
        findViewById(R.id.btn_next).setOnClickListener(this);
        pickAdapter = new ImagePickerAdapter<>(this, MAX_NUM);


    }

    /**
     * Validates name, then avatar, then voice in that order, stopping at the first missing one
     * with a toast. It then encodes, shows progress and sends the update.
     */
    private void postcontent() {

        name = edit_name.getText().toString().trim();
        if (name == null || name.length() == 0) {
            ToastUtil.show("请输入姓名");
            return;
        }
        if (home_avatar == null || home_avatar.length() == 0) {
            ToastUtil.show("请上传头像");
            return;
        }
        if (audioPath == null || audioPath.length() == 0) {
            ToastUtil.show("请录制语音介绍");
            return;
        }

        //url转义
        if (!TextUtils.isEmpty(home_avatar) && !home_avatar.contains("%")) {
            home_avatar = EncodeUtils.urlEncode(home_avatar);
        }
        if (!TextUtils.isEmpty(audioPath) && !audioPath.contains("%")) {
            audioPath = EncodeUtils.urlEncode(audioPath);
        }

        Log.e("家庭版填写信息", "转义后 home_avatar===========" + home_avatar);
        Log.e("家庭版填写信息", "转义后 audioPath===========" + audioPath);

        // Any earlier dialog is closed first so only one is shown and referenced.
        dismissDialog();
        dialog = ProgressUtil.createDialog(this, "正在更新用户信息", false);
        dialog.show();
        // Argument order must match updateUserInfo's parameters: the prefilled values go back
        // unchanged alongside the new name, home_avatar and audioPath.
        MyHttputils.updateUserInfo(this, home_avatar, qianming, userName, avatarPath, audioPath, foot_sign_image, school_wall_image, name, gender, new MyHttputils.IntegerCallback() {
            @Override
            public void callback(int isSuccess) {
                // On failure the dialog closes at once. On success it stays up through the
                // re-fetch and is closed in the inner callback.
                if (isSuccess != 1) {
                    dismissDialog();
                }
                if (isSuccess == 1) {
                    Log.e("更新用户信息", "更新用户信息成功");
                    MyHttputils.getUserInfo(ComfirmJiatingInfoActivity.this, new MyHttputils.CommonCallback<User>() {
                        @Override
                        public void callback(User user) {
                            Log.e("更新用户信息", "更新用户信息 json==" + new Gson().toJson(user));
                            dismissDialog();
                            // The screen finishes with RESULT_OK only when the re-fetch returns a
                            // user; otherwise it stays open with the dialog closed.
                            if (user != null) {
                                Log.e("更新用户信息", "更新用户信息 appKey==" + AppConfig.getInstance().getJPushAppKey());
                                Log.e("更新用户信息", "getFamily_username--" + user.getFamily_username());
                                setResult(RESULT_OK);
                                finish();

                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Can be called with no dialog or one already closed; the field is cleared only after an
     * actual dismiss.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void editAvatar() {
        // Request code 1001 is the one onActivityResult matches and the one selectPicture uses.
        checkCameraAndPhotosPermission(pickAdapter, MAX_NUM, RC_CAMERA_AND_PHOTOS01, 1001);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled, and only the first selected item is used,
        // matching the one-image limit.
        if (requestCode == 1001) {
            //选择图片回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                Log.i(TAG, "是否压缩:" + media.isCompressed());
                Log.i(TAG, "压缩:" + media.getCompressPath());
                Log.i(TAG, "原图:" + media.getPath());
                Log.i(TAG, "绝对路径:" + media.getRealPath());
                Log.i(TAG, "是否裁剪:" + media.isCut());
                Log.i(TAG, "裁剪:" + media.getCutPath());
                Log.i(TAG, "是否开启原图:" + media.isOriginal());
                Log.i(TAG, "原图路径:" + media.getOriginalPath());
                Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                Log.i(TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i(TAG, "Size: " + media.getSize());
                // Only the compressed path is used, which selectPicture guarantees by enabling
                // compression; if it is null, nothing changes.
                if (selectList.get(0).getCompressPath() != null) {
                    String path = selectList.get(0).getCompressPath();
                    Log.e("图片选择", "图片选择结果回调 path ===" + path);
                    // The local file is previewed immediately, but home_avatar only changes when
                    // the upload returns a non-empty URL.
                    Glide.with(ComfirmJiatingInfoActivity.this).load(path).into(iv_avatar);
                    UploadUtils.upload(this, path, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String path) {
                            if (path != null && path.length() > 0) {
                                Log.e("图片选择", "腾讯云返回地址 path =====" + path);
                                home_avatar = path;
                                // Posted through the view so the visibility change runs on the
                                // main thread whichever thread delivers the upload callback.
                                iv_hint.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_hint.setVisibility(View.GONE);
                                    }
                                });
                            }

                        }
                    });
                }

            }
        }
    }

    /**
     * The parameters shadow the fields of the same names. remain = MAX_NUM - (count - 1), e.g.
     * MAX_NUM 1 and a count of 1 gives 1 - 0 = 1 selectable image.
     */
    private void checkCameraAndPhotosPermission(ImagePickerAdapter<String> pickAdapter, int MAX_NUM, int rc_cameraAndPhotos, int REQUET_CODE) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            int remain = MAX_NUM - (pickAdapter.getCount() - 1);
            Log.e("选择图片回调", "选择图片 remain===============" + remain);
            selectPicture(remain);
        } else {
            // If any permission is missing, it is requested and the picker is not opened here.
            // onPermissionsGranted is empty, so after granting, the user taps again.
            EasyPermissions.requestPermissions(this, "图片需要拍照权限和浏览相册权限", rc_cameraAndPhotos, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The photo and audio requests share one request code, and requestCode is not checked, so
        // both show this same toast.
        ToastUtil.show("请先设置权限(拍照和相册)");
    }


    /**
     * Opens the gallery with a camera button, compression and a circular crop. The result returns
     * to onActivityResult under code 1001, where the compressed path is read.
     */
    private void selectPicture(int remain) {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .isPreviewImage(true) // 是否可预览图片
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)   // 是否显示拍照按钮
                .isCompress(true)
                .isEnableCrop(true)   // 裁剪
                .hideBottomControls(false)  // 隐藏底部控件
                .freeStyleCropEnabled(false)  // 裁剪框是否可拖拽
                .circleDimmedLayer(true) // 是否圆形裁剪
                .showCropFrame(false)  // 是否显示裁剪矩形边框
                .showCropGrid(false)  // 是否显示裁剪矩形网格
                .cutOutQuality(90)  // 裁剪压缩质量
                .minimumCompressSize(100)  // 小于多少kb的图片不压缩
                .queryMaxFileSize(10)
                .maxSelectNum(remain)
                .forResult(1001);
    }

    /**
     * 录音相关
     */

    private void initRecardView() {

        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        // Posted so the views are laid out first. Both spacers get the status bar height because
        // the screen is full screen. Their parents must be LinearLayouts, or the casts throw.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusHeight = StatusBarUtil.getStatusBarHeight(ComfirmJiatingInfoActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                layoutParams.height = statusHeight;
                layoutParams2.height = statusHeight;
                tv_tabbar.setLayoutParams(layoutParams);
                tv_tabbar2.setLayoutParams(layoutParams2);
            }
        });

        layout_donghua = findViewById(R.id.layout_donghua);
        layout_donghua.setVisibility(View.GONE);
        imageView = findViewById(R.id.img);
        // Captured once; the handler later changes only this drawable's level.
        drawable = imageView.getDrawable();

        layout_recard = findViewById(R.id.layout_recard);
        layout_play = findViewById(R.id.layout_play);
        layout_mengceng = findViewById(R.id.layout_mengceng);
        btn_start_record = findViewById(R.id.btn_start_record);
        btn_play = findViewById(R.id.btn_play);
        // Tapping the dimmed background closes the overlay.
        findViewById(R.id.layout_mengceng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //黑色背景
                popDismiss();
            }
        });
        // Consumes taps inside the panel so they do not reach the background and close the
        // overlay.
        findViewById(R.id.layout_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拦截点击事件
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                Log.e("录音文件", "录音文件 btn_cancel=======" + audioPath);
                popDismiss();
            }
        });
        // Returns false so the long-click listener still fires. Release or cancel stops recording
        // only if one was started, then switches the panel to playback.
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
        // Starts only when all permissions are held and no recording is running. It returns true
        // to consume the press. Without permissions it requests them, and the user long-presses
        // again afterwards.
        btn_start_record.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] params = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(ComfirmJiatingInfoActivity.this, params)) {
                    if (!isRecard) {
                        Log.e("录音", "开始录音");
                        layout_donghua.setVisibility(View.VISIBLE);
                        startRecorder();
                    }

                } else {
                    EasyPermissions.requestPermissions(ComfirmJiatingInfoActivity.this, "需要录音权限", RC_CAMERA_AND_PHOTOS01, params);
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
        // Only swaps the panels back to recording; audioPath keeps its current value until a new
        // upload finishes.
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新录音
                Log.e("录音文件", "录音文件 btn_reset=======" + audioPath);
                layout_recard.setVisibility(View.VISIBLE);
                layout_play.setVisibility(View.GONE);

            }
        });
        // Closes the overlay and asks RecardUtils for the recorded file and its duration. It
        // uploads that file, and on a non-empty URL stores it as audioPath and switches to the
        // second record button.
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("录音文件", "录音文件 btn_submit=======" + audioPath);
                if (audioPath != null) {
                    popDismiss();
                    RecardUtils.getInstance().getFile();
                    RecardUtils.getInstance().getMp3(ComfirmJiatingInfoActivity.this, new RecardUtils.FileCallback() {
                        @Override
                        public void callback(File path, long duartion) {
                            // The duration from this callback is shown as is with an "s" suffix,
                            // unlike the prefill path, which divides by 1000.
                            tv_duration.setText(duartion + "s");
                            if (path != null) {
                                String absolutePath = path.getAbsolutePath();
                                Log.e("录音文件", "录音文件 file=======" + path + " ," + "AbsolutePath==" + absolutePath);
                                UploadUtils.upload(ComfirmJiatingInfoActivity.this, absolutePath, new UploadUtils.StrCallback() {
                                    @Override
                                    public void callback(String path) {
                                        if (path != null && path.length() > 0) {
                                            Log.e("录音文件", "腾讯云返回地址 audioPath =====" + path);
                                            audioPath = path;
                                            btn_luyin.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    btn_luyin.setVisibility(View.GONE);
                                                    btn_luyin2.setVisibility(View.VISIBLE);
                                                }
                                            });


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

    /**
     * Opens the overlay on the playback panel when a voice URL exists, otherwise on the recording
     * panel.
     */
    private void popShow() {
        layout_mengceng.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(audioPath)) {
            layout_recard.setVisibility(View.GONE);
            layout_play.setVisibility(View.VISIBLE);
        } else {
            layout_recard.setVisibility(View.VISIBLE);
            layout_play.setVisibility(View.GONE);
        }
    }

    private void startRecorder() {
        RecardUtils.getInstance().startRecord(this, handler);
        // isRecard is flipped rather than set, so start and stop must alternate. The long-click
        // and touch handlers enforce this by checking the flag first.
        isRecard = !isRecard;

    }

    private void stopRecorder() {
        RecardUtils.getInstance().stopRecord(handler);
        isRecard = !isRecard;
    }

    /**
     * With a voice URL, a fresh MediaPlayer streams it, decoded if postcontent left it encoded.
     * Without one, playback is left to RecardUtils.
     */
    private void playAudio() {
        if (audioPath != null && audioPath.length() > 0) {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.reset();
            try {
                String decodeAudioPath = audioPath;
                if (audioPath.contains("%")) {
                    decodeAudioPath = (EncodeUtils.urlDecode(audioPath));
                }
                Log.e("家庭版填写信息", "转移后 语音地址-----" + decodeAudioPath);

                player.setDataSource(decodeAudioPath);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                    }
                });
            } catch (IOException e) {
                // A data source failure releases the player and clears the field so the next
                // playAudio starts fresh.
                e.printStackTrace();
                player.release();
                player = null;
                ToastUtil.show("语音播放失败");
            }

        } else {
            RecardUtils.getInstance().playInModeStream(this);
        }

    }

    /**
     * True between startRecorder and stopRecorder.
     */
    private boolean isRecard = false;
    /**
     * Built in a field initializer on the main thread, so it runs on the main looper. Message 1
     * sets the animation level to arg1 and message 2 resets it to 0. Every message is reported as
     * handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int max = 0;
                    max += msg.arg1;
                    drawable.setLevel(max);
                    break;
                case 2:
                    drawable.setLevel(0);
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player and dismisses any dialog before the window goes away.
        UploadUtils.release();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        dismissDialog();
    }

    @Override
    public void onClick(View view) {
        // Both record buttons open the same overlay; popShow picks the panel from audioPath.
        switch (view.getId()) {
            case R.id.btn_luyin:
                //录音
                popShow();
                break;
            case R.id.btn_luyin2:
                //录音2
                popShow();
                break;
            case R.id.btn_avatar:
                //上传头像
                MyUtils.hideKeyBoard(tv_duration, this);
                editAvatar();
                break;
            case R.id.btn_next:
                //完成
                postcontent();
                break;
        }
    }
}
