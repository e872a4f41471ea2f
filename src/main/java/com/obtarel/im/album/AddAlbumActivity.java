/*
 * Screen for creating an album. Tapping the cover checks camera and storage permissions, then
 * opens a single-image picker with compression. onActivityResult stores the chosen file in
 * localPath and previews it. submit checks the trimmed name and maps the checkbox to "1" or "0".
 * With no cover it posts at once with an empty image; with a cover it uploads through UploadUtils
 * first and posts the URL-encoded address. The screen closes only when the server callback reports
 * state 1.
 */
package com.obtarel.im.album;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.GlideEngine;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 新建相册：名称（必填）、是否私密、封面（可选，先上传再提交）
 */
public class AddAlbumActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the permission prompt, kept apart from the picker's result code below.
     */
    private static final int RC_CAMERA_AND_PHOTOS = 4002;
    private static final int REQUEST_CODE_COVER = 1001;
    private EditText et_name;
    private ImageView iv_cover;
    private CheckBox checkbox_secret;
    private String localPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_album;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        et_name = (EditText) findViewById(R.id.et_name);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        checkbox_secret = (CheckBox) findViewById(R.id.checkbox_secret);
        iv_cover.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cover://选择封面
                // All three permissions must be held before the picker opens; if any is missing,
                // EasyPermissions asks for them with the rationale text.
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    selectCover();
                } else {
                    EasyPermissions.requestPermissions(this, "图片需要拍照权限和浏览相册权限", RC_CAMERA_AND_PHOTOS, perms);
                }
                break;
            case R.id.btn_submit://创建
                submit();
                break;
        }
    }

    /**
     * The name is required. A picked cover is uploaded first and sent URL-encoded; without one the
     * album is created without a cover.
     */
    private void submit() {
        final String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入相册名称");
            return;
        }
        // "1" marks the album private and "0" public, taken from the checkbox at the moment of
        // submitting.
        final String is_secret = checkbox_secret.isChecked() ? "1" : "0";
        // Null or empty means no cover was picked, so nothing is uploaded and the image parameter
        // is an empty string.
        if (TextUtils.isEmpty(localPath)) {
            addAlbum(is_secret, name, "");
            return;
        }
        UploadUtils.upload(this, localPath, new UploadUtils.StrCallback() {
            @Override
            public void callback(String url) {
                // A null URL means the upload gave no address. Nothing is posted, and the user can
                // press submit again.
                if (url != null) {
                    addAlbum(is_secret, name, EncodeUtils.urlEncode(url));
                }
            }
        });
    }

    private void addAlbum(String is_secret, String name, String image) {
        MyHttputils.addAlbum(this, is_secret, name, image, new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer state) {
                // Only state 1 closes the screen; any other value leaves the form filled in so the
                // user can try again.
                if (state == 1) {
                    finish();
                }
            }
        });
    }

    private void selectCover() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .isCompress(true)
                .minimumCompressSize(100)
                .maxSelectNum(1)
                .forResult(REQUEST_CODE_COVER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves any earlier localPath and preview as they were.
        if (requestCode == REQUEST_CODE_COVER && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                // Prefers the compressed copy and falls back to the real path when the library
                // produced no compressed file.
                localPath = media.getCompressPath() != null ? media.getCompressPath() : media.getRealPath();
                Glide.with(this).load(localPath).into(iv_cover);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked because this screen makes only one kind of permission
        // request.
        selectCover();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial only shows this toast; the picker opens on the next tap once the permissions
        // are granted.
        ToastUtil.show("请先设置权限(拍照和相册)");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy, which skips EventBus here because ifEventBusUse returns
        // false.
        UploadUtils.release();
    }
}
