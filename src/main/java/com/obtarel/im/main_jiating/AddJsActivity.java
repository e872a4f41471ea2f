/*
 * Lets the user pick one picture, type a name and submit both, together with the code passed to
 * start(), through MyHttputils.createHomeLibrary. Tapping the image checks the camera and storage
 * permissions, then opens PictureSelector with cropping and compression. onActivityResult stores
 * the compressed file in localPath and shows it. On submit a progress dialog is shown; if
 * localPath is set the file is uploaded first and the returned address, URL-encoded, becomes
 * avatarPath, otherwise avatarPath is sent as it stands. A server result of 1 posts a CREATE_GROUP
 * MessageEvent and closes the screen.
 */
package com.obtarel.im.main_jiating;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtarel.im.R;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.imagepicker.ImagePickerAdapter;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.ProgressUtil;
import com.obtarel.im.view.GlideEngine;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class AddJsActivity extends AppCompatActivity {

    /**
     * Address sent to the server as the avatar; it is empty until an upload returns a non-empty
     * path, and it keeps its last value across later submits.
     */
    private String avatarPath = "";
    /**
     * Compressed local file from the latest pick; while it is empty, submit skips the upload and
     * sends avatarPath directly.
     */
    private String localPath = "";
    private ImageView imageView;
    private EditText et_name;
    private String code, jiguang_no;
    private TextView tv_code;
    private ImagePickerAdapter<String> pickAdapter;

    /**
     * The code extra is read back in onCreate and shown in tv_code.
     */
    public static void start(Context context,String code){
        context.startActivity(new Intent(context, AddJsActivity.class).putExtra("code", code));
    }

    public static final int RC_CAMERA_AND_PHOTOS01 = 5001;
    /**
     * Both the initial check and onRequestPermissionsResult test the whole set, so the gallery
     * opens only when all three are held.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * One picture at most; onActivityResult also reads only the first selected item.
     */
    final int MAX_NUM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_js);
        code = getIntent().getStringExtra("code");
        pickAdapter = new ImagePickerAdapter<>(this, MAX_NUM);
        initView();
    }

    private Dialog dialog;
    private void initView() {
        // Built once here; postAdd shows it and each createHomeLibrary callback dismisses it.
        dialog = ProgressUtil.createDialog(this, "正在加载...", false);
        imageView = (ImageView) findViewById(R.id.imageView);
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_name = (EditText) findViewById(R.id.et_name);

        // Concatenation turns a missing code extra into the text "null" rather than throwing.
        tv_code.setText("" + code);
        //编辑头像
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAvatar();
            }
        });
        //退出
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交
        findViewById(R.id.btn_submit_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAdd();
            }
        });
    }
    /**
     * The dialog is shown before the asynchronous upload or request starts, so it covers the whole
     * wait.
     */
    private void postAdd() {
        dialog.show();
        postAdd2();

    }

    private void postAdd2() {
        // Two paths: with a picked file, creation waits for the upload callback; without one, it
        // is requested at once with the current avatarPath.
        if(!TextUtils.isEmpty(localPath)){
            UploadUtils.upload(AddJsActivity.this, localPath, new UploadUtils.StrCallback() {
                @Override
                public void callback(String path) {
                    // A null or empty upload result leaves avatarPath unchanged, empty on a first
                    // submit, and creation still goes ahead.
                    if (path != null && path.length() > 0) {
                        Log.e("图片选择", "腾讯云返回地址 path =====" + path);
                        avatarPath = path;
                        // The encoded form is what the server receives, since the address is
                        // passed on as a request value.
                        avatarPath = EncodeUtils.urlEncode(avatarPath);
                    }

                    MyHttputils.createHomeLibrary(AddJsActivity.this, "1", avatarPath, et_name.getText().toString(), jiguang_no, code, new MyHttputils.CommonCallback<Integer>() {
                        @Override
                        public void callback(Integer aBoolean) {
                            dialog.dismiss();
                            // Only the value 1 counts as success; on any other value the dialog is
                            // dismissed, the failure is only logged, and the screen stays open for
                            // another try.
                            if (aBoolean == 1) {
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.CREATE_GROUP));
                                Log.e("创建群聊", "创建群聊 成功 ====");
                                finish();
                            } else {
                                Log.e("创建群聊", "创建群聊 失败 ====");
                            }
                        }
                    });
                }
            });
        }else{
            // Same request as the upload path, sent with avatarPath as it currently stands.
            MyHttputils.createHomeLibrary(AddJsActivity.this, "1", avatarPath, et_name.getText().toString(), jiguang_no, code, new MyHttputils.CommonCallback<Integer>() {
                @Override
                public void callback(Integer aBoolean) {
                    dialog.dismiss();
                    if (aBoolean == 1) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.CREATE_GROUP));
                        Log.e("创建群聊", "创建群聊 成功 ====");
                        finish();
                    } else {
                        Log.e("创建群聊", "创建群聊 失败 ====");
                    }
                }
            });
        }


    }

    /**
     * 编辑头像
     */
    private void editAvatar() {
        checkCameraAndPhotosPermission(MAX_NUM, RC_CAMERA_AND_PHOTOS01);
    }
    /**
     * 获取拍照和相册权限
     *
     * @param maxNum      最多选择图片张数
     * @param permissions 请求的权限码
     */
    private void checkCameraAndPhotosPermission(int maxNum, int permissions) {
        // With every permission already held, the gallery opens directly; otherwise the result
        // arrives in onRequestPermissionsResult under the given request code.
        if (EasyPermissions.hasPermissions(this, PERMS)) {
            // 拥有权限，调用打开图库的方法
            selectPicture(maxNum);
        } else {
            // 申请权限
            EasyPermissions.requestPermissions(this, "图片需要拍照权限和浏览相册权限", permissions, PERMS);
        }
    }

    /**
     * 图片选择
     *
     * @param maxNum 最多选择图片张数
     */
    private void selectPicture(int maxNum) {
        // Opens an image-only gallery with camera, preview, compression and a circular crop
        // overlay; request code 1001 is the one onActivityResult matches.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isPreviewImage(true) // 是否可预览图片 true or false
                .selectionMode(PictureConfig.MULTIPLE) //多选 or 单选
                .isCamera(true) //是否显示相机
                .isCompress(true) //是否压缩
                .isEnableCrop(true) //是否裁剪
                .hideBottomControls(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true) // 裁剪是否显示圆形图
                .showCropFrame(false)
                .showCropGrid(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .queryMaxFileSize(10)
                .maxSelectNum(maxNum)
                .forResult(1001);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the compressed path of the first item is used; if it is null the pick is ignored
        // and localPath keeps its earlier value.
        if (requestCode == 1001) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                if (selectList.get(0).getCompressPath() != null) {
                    String path = selectList.get(0).getCompressPath();
                    Log.e("图片选择", "图片选择结果回调 path ===" + path);
                    Glide.with(this).load(path).into(imageView);
                    localPath = path;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are re-checked as a set instead of reading grantResults, so a partial grant
        // does not open the gallery.
        if (requestCode == RC_CAMERA_AND_PHOTOS01 && EasyPermissions.hasPermissions(this, PERMS)) {
            selectPicture(MAX_NUM);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed and dropped here.
        if( dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }


}
