/*
 * Lets the user create a new contact or edit or delete an existing one, with a name, a phone
 * number, an avatar image and a recorded voice introduction. onCreate builds the views, wires up
 * the press-and-hold recording panel, then fills the form from a "json" intent extra when one is
 * passed. The avatar and the voice clip are each uploaded through UploadUtils, and the returned
 * addresses are kept in avatarPath and audioPath. postcontent validates the form, URL-encodes
 * those addresses and sends an edit or add request through MyHttputils depending on mode. The
 * isRecard and recordedNew flags carry recording state between the touch handlers, playback and
 * submission.
 */
package com.obtarel.im.tongxunlu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.imagepicker.ImagePickerAdapter;
import com.obtarel.im.model.DirectoryDataBean;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 创建联系人
 */

public class CreateDirectoryActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private String TAG = "CreateDirectoryActivity";

    /**
     * Largest number of images the avatar picker may return; checkCameraAndPhotosPermission
     * subtracts the adapter's count from it to get the number still allowed.
     */
    final int MAX_NUM = 1;
    /**
     * Request code shared by the photo permission request and the recording permission request in
     * the long-click handler.
     */
    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;  //选取图片权限

    private EditText edit_phone;
    private TextView iv_hint;
    private EditText edit_name;
    private View btn_avatar;
    private ImageView iv_avatar;

    private View btn_delete;

    private View btn_luyin;
    private View btn_luyin2;
    private TextView tv_title;
    private TextView tv_duration;

    private ImagePickerAdapter<String> pickAdapter;

    /**
     * Set to "edit" by initModify when the "edit" extra is present. Any other value makes
     * postcontent add a new contact.
     */
    private String mode = "";  //edit
    /**
     * Server id of the contact being edited, taken from the "json" extra; editDirectory and
     * deleteDirectory both send it.
     */
    private String DirectoryDataBeanId = "";

    /**
     * Drives the recording animation: what 1 sets the indicator drawable's level to arg1 and what
     * 2 resets it to 0. The handler is given to RecardUtils in startRecorder and stopRecorder,
     * which is where such messages can come from.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    drawable.setLevel(message.arg1);
                    break;
                case 2:
                    drawable.setLevel(0);
                    break;
            }
            return true;
        }
    });

    /**
     * True while a recording is running. startRecorder and stopRecorder each flip it, so their
     * calls must alternate.
     */
    private boolean isRecard = false;

    //录音请求布局
    private ImageView imageView;
    /**
     * Drawable of the recording indicator image; its level is changed by the handler above.
     */
    private Drawable drawable;
    private View tv_tabbar;
    private View tv_tabbar2;
    private View layout_donghua;
    private View layout_mengceng;
    private View layout_recard;
    private View layout_play;
    private ImageView btn_start_record;
    private ImageView btn_play;

    /*************提交参数**********/
    private String name = "";
    /**
     * Remote avatar address, from the json extra or from an upload, URL-encoded in place by
     * postcontent before sending.
     */
    private String avatarPath = "";  //头像加密

    private String phone = "";
    /**
     * Remote voice clip address, filled the same way as avatarPath and encoded in the same step.
     */
    private String audioPath = ""; //语音文件地址  加密

    /**
     * Order matters: initModify writes into views that initView and initRecardView look up, so it
     * has to run last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lianxiren);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MyUtils.setFullScreen(this,true);

        initView();

        initRecardView();

        initModify();
    }

    /**
     * Chooses between edit and create mode from the "edit" extra, then fills the form from the
     * "json" extra. Only a non-empty avatar or voice address is copied into avatarPath or
     * audioPath, so fields left empty stay at their initial empty strings.
     */
    private void initModify() {
        if (getIntent().getStringExtra("edit") != null) {
            mode = "edit";
            tv_title.setText("编辑联系人");
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("新建联系人");
            btn_delete.setVisibility(View.GONE);
        }

        if (getIntent().getStringExtra("json") != null) {
            String json = getIntent().getStringExtra("json");
            DirectoryDataBean date = new Gson().fromJson(json, DirectoryDataBean.class);
            if (date != null) {
                if (!TextUtils.isEmpty(date.getId().toString().trim())) {
                    DirectoryDataBeanId = date.getId();
                }

                if (!TextUtils.isEmpty(date.getAvatar().toString().trim())) {
                    MyUtils.showAvatarImage(this, iv_avatar, date.getAvatar()); //设置头像
                }

                if (!TextUtils.isEmpty(date.getMobile().toString().trim())) {
                    edit_phone.setText(date.getMobile()); //手机号码

                }

                if (!TextUtils.isEmpty(date.getUsername().toString().trim())) {
                    edit_name.setText(date.getUsername()); //名字

                }
                //用户头像
                if (!TextUtils.isEmpty(date.getAvatar())) {
                    Log.e("用户头像", "用户头像 avatar==" + date.getAvatar());
                    MyUtils.showAvatarImage(this, iv_avatar, date.getAvatar());
                    iv_hint.setVisibility(View.GONE);
                    avatarPath = date.getAvatar(); //头像地址
                }

                //录音文件
                Log.e("录音文件", "录音文件----" + date.getVoice_introduction());
                if (date.getVoice_introduction() != null && date.getVoice_introduction().length() > 0) {
                    audioPath = date.getVoice_introduction().toString().trim();
                    // Treats getLongTime's result as milliseconds and shows whole seconds. For
                    // example, 5300 becomes "5s" because integer division drops the remainder.
                    long circleRadius = MyUtils.getLongTime(audioPath) / 1000;
                    tv_duration.setText(circleRadius + "s");
                    // The first button opens an empty recording panel; the second shows that a
                    // clip exists. Only one of the two is shown at a time.
                    if (audioPath != null && audioPath.length() > 0) {
                        Log.e("录音文件", "显示----");
                        btn_luyin.setVisibility(View.GONE);
                        btn_luyin2.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("录音文件", "隐藏----");
                        btn_luyin.setVisibility(View.VISIBLE);
                        btn_luyin2.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Finds the form views and registers this activity as their click handler; onClick dispatches
     * by view id.
     */
    private void initView() {
        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        edit_phone = findViewById(R.id.edit_phone);
        iv_hint = findViewById(R.id.iv_hint);
        // The hint over the avatar stays visible until an avatar address is known, either from the
        // json extra or from a finished upload.
        iv_hint.setVisibility(View.VISIBLE);
        edit_name = findViewById(R.id.edit_name);
        btn_avatar = findViewById(R.id.btn_avatar);
        iv_avatar = findViewById(R.id.iv_avatar);
        btn_luyin = findViewById(R.id.btn_luyin);
        btn_avatar.setOnClickListener(this);
        btn_luyin.setOnClickListener(this);
        btn_luyin2 = findViewById(R.id.btn_luyin2);
        btn_luyin2.setVisibility(View.GONE);  //录音隐藏
        tv_duration = findViewById(R.id.tv_duration);
        btn_luyin2.setOnClickListener(this);

        findViewById(R.id.btn_postcontent).setOnClickListener(this);

        // The adapter is only read for its item count when working out how many images may still
        // be picked.
        pickAdapter = new ImagePickerAdapter<String>(this, 0);
    }

    /**
     * Sets up the recording overlay. The overlay has a record panel (layout_recard) and a play
     * panel (layout_play), and popShow decides which one is visible.
     */
    private void initRecardView() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar2 = findViewById(R.id.tv_tabbar2);
        // Runs after layout, so the layout params exist. It sizes both spacer bars to the status
        // bar height because the screen is drawn full-screen.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(CreateDirectoryActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tv_tabbar2.getLayoutParams();
                layoutParams.height = statusBarHeight;
                layoutParams1.height = statusBarHeight;
                tv_tabbar.setLayoutParams(layoutParams);
                tv_tabbar2.setLayoutParams(layoutParams1);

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
        // An empty listener makes this view consume taps so that they do nothing.
        findViewById(R.id.layout_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("录音文件","录音文件 btn_cancel======="+audioPath);
                popDismiss();
            }
        });
        // Handles only the end of a press: on ACTION_UP or ACTION_CANCEL it stops a running
        // recording and switches to the play panel. Returning false leaves the event unconsumed,
        // so the long-click listener below can still fire and start the recording.
        btn_start_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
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
        // A long press starts recording, but only when all three permissions are already held.
        // Without them it just requests them; onPermissionsGranted does nothing, so the user has
        // to long-press again after granting.
        btn_start_record.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //检查录音权限
                String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(CreateDirectoryActivity.this, perms)) {
                    // The isRecard check keeps a second long press from starting another recording
                    // while one is already running.
                    if (!isRecard) {
                        Log.e("录音", "开始录音");
                        layout_donghua.setVisibility(View.VISIBLE);
                        startRecorder();
                    }
                } else {
                    EasyPermissions.requestPermissions(CreateDirectoryActivity.this, "需要录音权限", 4001, perms);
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
        // Returns to the record panel so a new clip can be made. It leaves audioPath as it is.
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("录音文件","录音文件 btn_reset======="+audioPath);
                layout_recard.setVisibility(View.VISIBLE);
                layout_play.setVisibility(View.GONE);

            }
        });
        // Closes the overlay, asks RecardUtils for the MP3 file and its length in seconds, uploads
        // the file, and stores the returned address in audioPath.
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("录音文件","录音文件 btn_submit======="+audioPath);
                if(audioPath!=null){
                    popDismiss();

                    RecardUtils.getInstance().getFile();
                    RecardUtils.getInstance().getMp3(CreateDirectoryActivity.this, new RecardUtils.FileCallback() {
                        @Override
                        public void callback(File file, long circleRadius) {
                            tv_duration.setText(circleRadius + "s");
                            if (file != null) {
                                String path = file.getAbsolutePath();
                                Log.e("录音文件", "录音文件 file======="+file+" ,AbsolutePath=="+path);

                                UploadUtils.upload(CreateDirectoryActivity.this, file.getAbsolutePath(), new UploadUtils.StrCallback() {
                                    @Override
                                    public void callback(String str) {
                                        if(str!=null&&str.length()>0){
                                            Log.e("录音文件","腾讯云返回地址 audioPath ====="+str);
                                            audioPath = str;
                                            // Posting the change to the button runs it on the UI
                                            // thread, whatever thread the upload callback uses.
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
     * Hides the overlay. The panel states and audioPath are left unchanged.
     */
    private void popDismiss() {
        layout_mengceng.setVisibility(View.GONE);
    }

    /**
     * With a voice address already set, the overlay opens on the play panel; otherwise it opens on
     * the record panel.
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
        isRecard = !isRecard;
    }

    /**
     * Also sets recordedNew, so from now on playAudio plays the local recording instead of the
     * stored address.
     */
    private void stopRecorder() {
        RecardUtils.getInstance().stopRecord(handler);
        isRecard = !isRecard;
        recordedNew = true;
    }

    private MediaPlayer player;
    /**
     * Set once a clip is recorded on this screen and never cleared. It decides which source
     * playAudio uses.
     */
    private boolean recordedNew = false;

    /**
     * Once a clip has been recorded on this screen, the local recording is played through
     * RecardUtils. Otherwise a non-empty audioPath is played as a remote address.
     */
    private void playAudio() {
        // Any earlier player is released before a new one is made, so only one is ever held, and
        // onDestroy releases the last one.
        if (!recordedNew && audioPath != null && audioPath.length() > 0) {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.reset();
            try {
                String url = audioPath;
                // A "%" marks an address that postcontent has already URL-encoded. It is decoded
                // back before use so the player gets a usable address.
                if(audioPath.contains("%")){
                    url  = EncodeUtils.urlDecode(audioPath);
                }
                Log.e("家庭版填写信息", "转移后 语音地址-----" +url);
                player.setDataSource(url);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        player.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            RecardUtils.getInstance().playInModeStream(this);
        }
    }


    /**
     * Validates in order: name, then phone, then phone format. The first failure shows a toast and
     * returns without any request. Then it encodes the addresses and sends an edit or add call,
     * and only a result code of 1 closes the screen.
     */
    private void  postcontent() {
        name = edit_name.getText().toString().trim();
        phone = edit_phone.getText().toString().trim();
        if(name==null|| name.length()==0){
            ToastUtil.show("请输入姓名");
            return;
        }
        if(phone==null||phone.length()==0){
            ToastUtil.show("请输入手机号");
            return;
        }
        if (!MyUtils.isPhone(phone)) {
            ToastUtil.show("手机号码格式不正确，请重新输入");
            return;
        }
        // The "%" check stops double encoding. If a submit fails and the user taps again,
        // avatarPath already holds the encoded form and is sent unchanged rather than encoded a
        // second time.
        if (!TextUtils.isEmpty(avatarPath)&&!avatarPath.contains("%")) {//头像加密
            avatarPath = EncodeUtils.urlEncode(avatarPath);
        }
        if (!TextUtils.isEmpty(audioPath)&&!audioPath.contains("%")) {//语音加密
            audioPath = EncodeUtils.urlEncode(audioPath);
        }
        Log.e("家庭版填写信息", "创建通讯录 转义后 avatarPath===========" + avatarPath);

        //编辑或添加联系人
        if (mode.equals("edit")) {
            MyHttputils.editDirectory(this, DirectoryDataBeanId, avatarPath, name, phone,
                    audioPath, new MyHttputils.CommonCallback<Integer>() {
                        @Override
                        public void callback(Integer code) {
                            if (code == 1) {
                                Log.e("添加联系人", "添加联系人 成功");
                                // Tells other screens that the contact list has changed before
                                // this screen closes.
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.ADD_LIANXIREN));
                                finish();
                            }

                        }
                    });
        } else {
            // Add mode sends no id; the contact is identified only by the fields given.
            MyHttputils.AddDirectory(this, avatarPath, name, phone, audioPath,
                    new MyHttputils.CommonCallback<Integer>() {
                        @Override
                        public void callback(Integer code) {
                            if (code == 1) {
                                Log.e("添加联系人", "添加联系人 成功");
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.ADD_LIANXIREN));
                                finish();
                            }

                        }
                    });
        }
    }

    //点击选取图片--------------------------------
    private void editAvatar() {

        // Request code 1001 is the one that onActivityResult handles and the one selectPicture
        // passes to forResult.
        checkCameraAndPhotosPermission(pickAdapter, MAX_NUM, RC_CAMERA_AND_PHOTOS01, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's request code 1001 is handled; any other code is ignored.
        switch (requestCode) {
            case 1001:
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
                    String path;
                    // Only the compressed path is used. If the picker returns no compressed path,
                    // the avatar stays as it was.
                    if (selectList.get(0).getCompressPath() != null) {
                        path = selectList.get(0).getCompressPath();
                    } else {
                        break;
                    }
                    Log.e("图片选择", "图片选择结果回调 path ===" + path);
                    // Shows the chosen file at once. avatarPath changes only after the upload
                    // returns a non-empty address, so a submit made before then still sends the
                    // old avatar.
                    Glide.with(this).load(path).into(iv_avatar);
                    UploadUtils.upload(this, path, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String str) {
                            if(str!=null&&str.length()>0){
                                Log.e("图片选择","腾讯云返回地址 path ====="+str);
                                avatarPath = str;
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
                break;
        }

    }

    /**
     * When the permissions are held, opens the picker with the number of images still allowed. For
     * example, MAX_NUM 1 minus an adapter count of 0 allows one image. Otherwise it requests the
     * permissions under permissionNum.
     */
    private void checkCameraAndPhotosPermission(ImagePickerAdapter<String> imagePickerAdapter, int maxnum, int permissionNum, int requestNum) {
        //选取图片权限
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            int remain = maxnum - imagePickerAdapter.getCount();
            Log.e("选择图片回调", "选择图片 remain===============" + remain);
            selectPicture(remain);
        } else {
            EasyPermissions.requestPermissions(this,
                    "图片需要拍照权限和浏览相册权限", permissionNum, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Shown for any denied request, including the recording request made with the same request
     * code.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.show("请先设置权限(拍照和相册)");
    }

    //选择图片
    private void selectPicture(int maxnum) {
        // Opens the gallery for a single image with a 1:1 crop. Compression is switched on, and
        // onActivityResult depends on that because it reads only the compressed path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())

                .imageEngine(GlideEngine.createGlideEngine())       //加载图片引擎
                .isPreviewImage(true) //是否可预览图片
                .selectionMode(PictureConfig.SINGLE)//单选
                .isCamera(true)
                .isCompress(true)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)  // 裁剪比例 1:1
                .hideBottomControls(false)
                .freeStyleCropEnabled(false)     // 裁剪框是否可拖拽
                .circleDimmedLayer(true)    //圆形裁剪框

                .showCropFrame(false)     // 是否显示裁剪矩形边框
                .showCropGrid(false)
                .cutOutQuality(90)   //裁剪输出质量
                .minimumCompressSize(100)
                .queryMaxFileSize(10.0F)
                .maxSelectNum(maxnum)
                .forResult(1001);
    }

    /**
     * Releases the uploader and the media player. The player field is set to null so no released
     * player is used later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UploadUtils.release();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    //-------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Both voice buttons open the same overlay; popShow picks the panel from audioPath.
        switch (v.getId()) {
            case R.id.btn_delete:
                showExitDialog();
                break;
            case R.id.btn_avatar:
                editAvatar();
                break;
            case R.id.btn_luyin:
                popShow();
                break;
            case R.id.btn_luyin2:
                popShow();
                break;
            case R.id.btn_postcontent:
                postcontent();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation. Only the positive button deletes, and it does so after a 500 ms
     * delay; cancelling or dismissing the dialog does nothing.
     */
    private void showExitDialog() {
        //创建builder对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除该联系人吗？")
                .setCancelable(true)
                //添加积极消极按钮并添加点击事件
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //延迟删除联系人
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                delete();
                            }
                        }, 500);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    /**
     * Deletes the contact with DirectoryDataBeanId. The delete button is shown only in edit mode,
     * where that id comes from the json extra. On code 1 it shows a toast and closes the screen;
     * other codes leave the screen open.
     */
    private void delete() {
        MyHttputils.deleteDirectory(this, DirectoryDataBeanId,
                new MyHttputils.CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer code) {
                        if (code == 1) {
                            ToastUtil.show("删除成功");
                            finish();
                        }
                    }
                });

    }

}
