/*
 * Collects a family profile made of a name, an avatar image and a recorded voice introduction,
 * prefills it from the server's user record, and submits it. onCreate binds the form views, then
 * the recording overlay, then starts the user fetch whose callback writes into those views. An
 * avatar goes through a permission check, the PictureSelector gallery, onActivityResult and an
 * upload, which stores the returned URL in avatarPath. A voice starts on long press and stops on
 * release; the overlay's submit button converts it to mp3 and uploads it into audioPath.
 * postcontent validates the three values, URL-encodes the two paths, posts them, caches the
 * returned user and opens JiashuwuMainActivity.
 */
package com.obtarel.im.main_jiating;

import android.Manifest;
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
import com.obtarel.im.R;
import com.obtarel.im.audio_recard.RecardUtils;
import com.obtarel.im.imagepicker.ImagePickerAdapter;
import com.obtarel.im.model.User;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;
import com.obtarel.im.view.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements OnClickListener for the form buttons dispatched in onClick, and PermissionCallbacks
 * so EasyPermissions can report the results forwarded from onRequestPermissionsResult.
 */
public class JiatingInputUserInfoActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code for both the camera/photos request and the audio request in the long-press
     * handler, so the permission callbacks cannot tell the two apart.
     */
    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;
    private String TAG = "JiatingInputUserInfoActivity";
    /**
     * Filled from the "mode" string extra; it defaults to empty rather than null so the equals
     * check in the fetch callback cannot throw when the extra is absent.
     */
    String mode = "";
    /**
     * Binds the form views and routes the four form buttons to onClick. It must run before
     * initModifyData, whose asynchronous callback writes into these fields.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_01 = findViewById(R.id.tv_01);
        tv_submit = findViewById(R.id.tv_submit);
        tv_02 = findViewById(R.id.tv_02);

        iv_hint = findViewById(R.id.iv_hint);
        // The hint stays visible until an avatar exists, either from the server record or from a
        // successful upload.
        iv_hint.setVisibility(View.VISIBLE);

        edit_name = findViewById(R.id.edit_name);
        tv_phone = findViewById(R.id.tv_phone);
        btn_luyin = findViewById(R.id.btn_luyin);
        btn_luyin2 = findViewById(R.id.btn_luyin2);
        // Exactly one of the two voice buttons is visible: btn_luyin opens the recording overlay,
        // btn_luyin2 plays the existing voice. The fetch callback and the voice upload callback
        // flip them.
        btn_luyin.setVisibility(View.VISIBLE);
        btn_luyin2.setVisibility(View.GONE);

        btn_avatar = findViewById(R.id.btn_avatar);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_duration = findViewById(R.id.tv_duration);
        btn_luyin.setOnClickListener(this);
        btn_luyin2.setOnClickListener(this);
        btn_avatar.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        // The adapter is only read in checkCameraAndPhotosPermission, where its count decides how
        // many images the picker may return.
        pickAdapter = new ImagePickerAdapter<>(this, 1);
    }
    /**
     * Sets the page texts, then fetches the user asynchronously. The callback copies name, avatar,
     * phone and voice into the form. It also sets avatarPath and audioPath, so a user who already
     * has both can submit without uploading again.
     */
    private void initModifyData() {
        if(getIntent().getStringExtra("mode")!=null) {
            mode = getIntent().getStringExtra("mode");
        }

        tv_01.setText("请完善家庭信息");
        tv_02.setVisibility(View.GONE);
        tv_submit.setText("提交信息");

        MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                if(user!=null){
                    Log.e("语音", "user json =====" + new Gson().toJson(user));
                    Log.e("语音", "mode =====" + mode);

                    if (user != null) {
                        if(mode.equals("comfile_jiating_info")){
                            if (!TextUtils.isEmpty(user.getFamily_username())) {
                                edit_name.setText(user.getFamily_username());
                            }
                            if (!TextUtils.isEmpty(user.getHome_avatar())) {
                                // Storing the server URL here is what lets postcontent pass its
                                // avatar check when no new image is picked.
                                avatarPath = user.getHome_avatar();
                                iv_hint.setVisibility(View.GONE);
                                Glide.with(JiatingInputUserInfoActivity.this)
                                        .load(user.getHome_avatar())
                                        .into(iv_avatar);
                            }
                        }else{
                            if (!TextUtils.isEmpty(user.getFamily_username())) {
                                edit_name.setText(user.getFamily_username());
                            }
                            if (!TextUtils.isEmpty(user.getHome_avatar())) {
                                avatarPath = user.getHome_avatar();
                                iv_hint.setVisibility(View.GONE);
                                Glide.with(JiatingInputUserInfoActivity.this)
                                        .load(user.getHome_avatar())
                                        .into(iv_avatar);
                            }
                        }


                        if (!TextUtils.isEmpty(user.getMobile())) {
                            tv_phone.setText(user.getMobile());
                        }

                        // The trimmed copy only decides whether a voice exists; audioPath keeps
                        // the untrimmed value as returned.
                        String s = user.getVoice_introduction() == null ? null : user.getVoice_introduction().toString().trim();
                        if (s != null && !TextUtils.isEmpty(s)) {
                            audioPath = user.getVoice_introduction();
                            // The value is treated as milliseconds and reduced to whole seconds by
                            // integer division, e.g. 15300 ms gives 15 and the label reads "15s".
                            long t = MyUtils.getLongTime(audioPath);
                            //转为秒
                            t = t / 1000;
                            tv_duration.setText(t + "s");
                            Log.e("语音", "语音 path====" + audioPath);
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
        UserSingle.getInstance().getUser(this);
    }



    private TextView tv_01, tv_submit, tv_02;
    private EditText edit_name;
    private View btn_avatar, btn_luyin, btn_luyin2;
    private TextView tv_phone, tv_duration;
    private ImageView iv_avatar;

    private ImagePickerAdapter<String> pickAdapter;
    private TextView iv_hint;
    /**
     * Request code 1001 is the one onActivityResult checks, so the picked image comes back there.
     */
    private void editAvatar() {
        checkCameraAndPhotosPermission(pickAdapter, 1, RC_CAMERA_AND_PHOTOS01, 1001);
    }

    /**
     * Holds the trimmed name read at submit time; it is reassigned on every postcontent call.
     */
    private String name = "";
    private String avatarPath = "";
    private String audioPath = "";

    /**
     * Only request 1001 is handled, and only the first selected item's compressed path is used;
     * with no compressed path nothing changes. The preview is shown at once, but avatarPath
     * changes only after the upload returns a non-empty URL, so submitting before then still sees
     * the previous avatar or fails its avatar check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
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
                if (selectList.get(0).getCompressPath() != null) {
                    String path = selectList.get(0).getCompressPath();
                    Log.e("图片选择", "图片选择结果回调 path ===" + path);
                    Glide.with(this).load(path).into(iv_avatar);
                    UploadUtils.upload(this, path, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String uploadedUrl) {
                            if (uploadedUrl != null && uploadedUrl.length() > 0) {
                                Log.e("图片选择", "腾讯云返回地址 path =====" + uploadedUrl);
                                avatarPath = uploadedUrl;
                                // post runs the visibility change on the UI thread whichever
                                // thread delivers the upload callback.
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
     * With all three permissions held it opens the picker; otherwise it only asks for them, and
     * the picker does not open until the user taps again. remain is 1 - (count - 1): a count of 1
     * gives 1 slot, a count of 2 gives 0.
     */
    private void checkCameraAndPhotosPermission(ImagePickerAdapter<String> pickAdapter, int type, int code, int requestCode) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            int remain = 1 - (pickAdapter.getCount() - 1);
            Log.e("选择图片回调", "选择图片 remain===============" + remain);
            selectPicture(remain);
        } else {
            EasyPermissions.requestPermissions(this, "图片需要拍照权限和浏览相册权限", code, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the system result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shown for a denial of either request, including the audio one, because both share one
        // request code.
        ToastUtil.show("请先设置权限(拍照和相册)");
    }

    /**
     * Opens the gallery with a camera entry, compression and a fixed-ratio crop under a circular
     * dimmed layer. The result arrives in onActivityResult under request code 1001, and
     * maxSelectNum caps how many images may be picked.
     */
    private void selectPicture(int maxSelectNum) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isPreviewImage(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .isCompress(true)
                .isEnableCrop(true)
                .hideBottomControls(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .queryMaxFileSize(10)
                .maxSelectNum(maxSelectNum)
                .forResult(1001);
    }

    /**
     * Drawable of the img view whose level the handler sets to show recording volume.
     */
    private Drawable drawable;
    private ImageView imageView;
    /**
     * layout_mengceng is the dimmed overlay holding the record panel (layout_recard) and the
     * playback panel (layout_play); popShow and popDismiss toggle it.
     */
    private View layout_recard,layout_play,layout_mengceng;

    /**
     * Wires the recording overlay: recording is driven by long press and release on
     * btn_start_record, then playback, reset, cancel and submit act on the recorded voice.
     */
    private void initRecardView() {
        tv_tabbar =  findViewById(R.id.tv_tabbar);
        tv_tabbar2 =  findViewById(R.id.tv_tabbar2);
        // Deferred with post so the heights are applied once the view is attached. The casts
        // require both spacers to sit in a LinearLayout, or a ClassCastException is thrown.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusbarHeight = StatusBarUtil.getStatusBarHeight(JiatingInputUserInfoActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                layoutParams.height = statusbarHeight;
                layoutParams2.height = statusbarHeight;
                tv_tabbar.setLayoutParams(layoutParams);
                tv_tabbar2.setLayoutParams(layoutParams2);
            }
        });
        layout_donghua = findViewById(R.id.layout_donghua);
        layout_donghua.setVisibility(View.GONE);
        imageView = findViewById(R.id.img);
        drawable = imageView.getDrawable();

        layout_recard = findViewById(R.id.layout_recard);
        layout_play = findViewById(R.id.layout_play);
        layout_mengceng = findViewById(R.id.layout_mengceng);
        btn_start_record = findViewById(R.id.btn_start_record);
        btn_play = findViewById(R.id.btn_play);
        findViewById(R.id.layout_mengceng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss();
            }
        });

        // Consumes clicks inside the panel so they do not fall through to the backdrop, whose
        // listener would close the overlay.
        findViewById(R.id.layout_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Only hides the overlay; any recording and audioPath are left as they are.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("录音文件", "录音文件 btn_cancel=======" + audioPath);
                // 取消录音
                popDismiss();
            }
        });
        // Returning false leaves the event to the view's own handling, which long-click detection
        // needs. On release or cancel, recording stops only if the long press actually started it,
        // and the overlay switches to the playback panel.
        btn_start_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                switch (action) {

                    case MotionEvent.ACTION_DOWN:

                        Log.e("xxx", "按下");
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        Log.e("xxx", "抬起");
                        //结束录音
                        if (isRecard) {
                            Log.e("录音", "结束录音");
                            layout_donghua.setVisibility(View.GONE);
                            stopRecorder();
                            layout_recard.setVisibility(View.GONE);
                            layout_play.setVisibility(View.VISIBLE);


                        }
                        break;

                    case MotionEvent.ACTION_MOVE:

                        Log.e("xxx", "移动");
                        break;

                }
                return false;
            }
        });

        // Returning true consumes the long press so no ordinary click follows the release. Without
        // the audio and storage permissions it only requests them and records nothing.
        btn_start_record.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(JiatingInputUserInfoActivity.this, perms)) {
                    //开始录音
                    if (!isRecard) {
                        Log.e("录音", "开始录音");
                        layout_donghua.setVisibility(View.VISIBLE);
                        startRecorder();
                    }
                } else {
                    EasyPermissions.requestPermissions(JiatingInputUserInfoActivity.this, "需要录音权限", RC_CAMERA_AND_PHOTOS01, perms);
                }
                return true;
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放试听录音
                playAudio();
            }
        });
        // Only swaps back to the record panel; audioPath keeps its value until a new recording is
        // submitted.
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("录音文件", "录音文件 btn_reset=======" + audioPath);
                // 重新录制
                layout_recard.setVisibility(View.VISIBLE);
                layout_play.setVisibility(View.GONE);
            }
        });
        // Hides the overlay, then has RecardUtils produce an mp3 and uploads it. The duration
        // label is set as soon as the mp3 callback runs, while audioPath and the button swap wait
        // for a non-empty upload URL.
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("录音文件", "录音文件 btn_submit=======" + audioPath);
                // 提交
                if (audioPath != null) {
                    popDismiss();
                    RecardUtils mRecardUtils = RecardUtils.getInstance();
                    mRecardUtils.getFile();
                    mRecardUtils.getMp3(JiatingInputUserInfoActivity.this, new RecardUtils.FileCallback() {
                        @Override
                        public void callback(File file, long duration) {
                            tv_duration.setText(duration + "s");
                            if (file != null) {
                                String absolutePath = file.getAbsolutePath();
                                Log.e("录音文件", "录音文件 file=======" + file + " ,AbsolutePath==" + absolutePath);
                                UploadUtils.upload(JiatingInputUserInfoActivity.this, file.getAbsolutePath(), new UploadUtils.StrCallback() {
                                    @Override
                                    public void callback(String uploadedUrl) {
                                        if (uploadedUrl != null && uploadedUrl.length() > 0) {
                                            Log.e("录音文件", "腾讯云返回地址 audioPath =====" + uploadedUrl);
                                            audioPath = uploadedUrl;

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

    /**
     * Hides the whole overlay, including both panels inside it.
     */
    private void popDismiss() {
        layout_mengceng.setVisibility(View.GONE);
    }

    /**
     * Chooses the panel by audioPath: a stored voice, from the server or an earlier upload, opens
     * the playback panel, and an empty path opens the record panel.
     */
    private void popShow() {
        layout_mengceng.setVisibility(View.VISIBLE);
        // 显示录音界面
        if (!TextUtils.isEmpty(audioPath)) {
            layout_recard.setVisibility(View.GONE);
            layout_play.setVisibility(View.VISIBLE);
        } else {
            layout_recard.setVisibility(View.VISIBLE);
            layout_play.setVisibility(View.GONE);
        }
    }

    //region  录音相关
    private boolean isRecard;
    private void startRecorder() {
        RecardUtils mRecardUtils = RecardUtils.getInstance();
        mRecardUtils.startRecord(this, handler);
        isRecard = !isRecard;
    }

    private void stopRecorder() {
        RecardUtils mRecardUtils = RecardUtils.getInstance();
        mRecardUtils.stopRecord(handler);
        isRecard = !isRecard;
    }

    /**
     * Built during field initialization on the UI thread and bound to its looper. Message 1 sets
     * the volume level from arg1 and message 2 resets it to 0; returning true marks either as
     * handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 更新音量显示
                    drawable.setLevel(msg.arg1);
                    break;
                case 2:
                    // 重置音量显示
                    drawable.setLevel(0);
                    break;
            }
            return true;
        }
    });
    /**
     * With a stored path it releases any earlier player, decodes the path if it contains '%'
     * (postcontent may have left it encoded), and starts playback once asynchronous preparation
     * finishes. With an empty path, as after recording but before submit, it plays the local
     * recording through RecardUtils.
     */
    private void playAudio() {
        if (audioPath != null && audioPath.length() > 0) {
            if (player != null) {
                player.release();
                player = null;
            }
            player = new MediaPlayer();
            player.reset();
            try {
            String path = audioPath;
                if(path.contains("%")){
                    path = EncodeUtils.urlDecode(audioPath);
                }
                Log.e("家庭版填写信息", "转移后 语音地址-----" + path);
                player.setDataSource(path);
                player.prepareAsync();

                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                    }
                });
            } catch (IOException e) {
                // On a data-source failure the half-built player is released and nulled, so
                // onDestroy and the next call do not touch it.
                e.printStackTrace();
                player.release();
                player = null;
                ToastUtil.show("播放失败");
            }
        } else {
            RecardUtils mRecardUtils = RecardUtils.getInstance();
            mRecardUtils.playInModeStream(this);
        }

    }


    /**
     * The order matters: views and overlay must be bound before initModifyData's callback and
     * popShow use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_jiating);
        MyUtils.setFullScreen(this, true);
        initView();
        initRecardView();
        initModifyData();
    }

    /**
     * Releases the uploader and any player so playback does not continue after the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UploadUtils.release();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private MediaPlayer player;
    private View tv_tabbar, tv_tabbar2, layout_donghua;
    private ImageView btn_play,btn_start_record;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_avatar:
                MyUtils.hideKeyBoard(tv_duration, JiatingInputUserInfoActivity.this);
                editAvatar();
                break;
            case R.id.btn_luyin:
                popShow();
                break;
            case R.id.btn_luyin2:
                MyUtils.hideKeyBoard(tv_duration, JiatingInputUserInfoActivity.this);
                playAudio();
                break;
            case R.id.btn_next:
                postcontent();
                break;
        }
    }

    /**
     * Checks avatar, then name, then voice; the first missing value shows its toast and stops.
     * Paths without '%' are URL-encoded in place, so an already encoded value is not encoded
     * twice, and the fields keep the encoded form afterwards. A null response leaves the screen as
     * it is.
     */
    private void postcontent() {
        name = edit_name.getText().toString().trim();
        if (TextUtils.isEmpty(avatarPath)) {
            ToastUtil.show("请上传头像");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(audioPath)) {
            ToastUtil.show("请录制语音介绍");
            return;
        }



        if(!TextUtils.isEmpty(avatarPath)&&!avatarPath.contains("%")){
            avatarPath = EncodeUtils.urlEncode(avatarPath);
        }
        if(!TextUtils.isEmpty(audioPath)&&!audioPath.contains("%")){
            audioPath =  EncodeUtils.urlEncode(audioPath);
        }
        Log.e("家庭版填写信息", "转义后 avatarPath===========" + avatarPath);
        Log.e("家庭版填写信息", "转义后 audioPath===========" + audioPath);


        MyHttputils.comfileJiashuwuUserinfo(this, name, avatarPath, audioPath, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User newUser) {
                if (newUser != null) {
                    Log.e("家庭版填写信息", "家庭版信息===========" + new Gson().toJson(newUser));
                    UserSingle.getInstance().setUser(JiatingInputUserInfoActivity.this, newUser);
                    Log.e("跳转家书屋", "jiatinginputuserinfoactivity 跳转家书屋");
                    ToastUtil.show("更新用户信息成功");

                    // Passes mode as the int 1, while this screen reads mode as a string extra.
                    startActivity(new Intent(JiatingInputUserInfoActivity.this, JiashuwuMainActivity.class).putExtra("mode", 1));
                    JiatingInputUserInfoActivity.this.finish();
                }
            }
        });
    }

    final int MAX_NUM = 1;

}
