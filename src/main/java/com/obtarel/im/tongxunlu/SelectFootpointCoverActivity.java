/*
 * Lets the user choose a cover image, either from a grid of covers fetched from the server or from
 * a local photo that is picked, cropped, compressed and uploaded, and then submits it with a
 * profile update. main builds the views, caches the current profile, builds the grid and then
 * loads the cover list into it. A grid tap and a finished upload both write mLocalCover, the
 * single shared choice, so whichever happened last wins. The submit button sends that value
 * together with the cached profile fields and closes the activity with RESULT_OK.
 */
package com.obtarel.im.tongxunlu;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.MyApplication;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.model.CoverDataBean;
import com.obtarel.im.model.User;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.GlideEngine;
import com.obtarel.im.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles its own button clicks and receives EasyPermissions' grant and deny callbacks for the
 * camera and storage request.
 */
public class SelectFootpointCoverActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks{

    /**
     * Profile values start empty and are replaced only by non-empty values from the server, so
     * postcontent sends back an empty string for any field the server left blank or had not yet
     * returned.
     */
    private String home_avatar = "";
    private String user_name= "";
    private String signature= "";//个性签名
    private String avatar= "";
    private String Voice_introduction= "";
    private String School_wall_image= "";//学校背景
    private String Foot_sign_image= "";//足迹背景
    /**
     * Permission request code given to EasyPermissions; onPermissionsGranted is empty, so after
     * granting, the picker opens only when the add button is tapped again.
     */
    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;
    private ImageView iv_local_img;
    private RecyclerView recyclerView;
    /**
     * data backs the grid, while selectData holds at most one image URL because the click handler
     * clears it before adding.
     */
    private List<CoverDataBean> data = new ArrayList<>();
    private List<String> selectData = new ArrayList<>();
    private SimpleAdapter3<CoverDataBean> recycleAdapter = null;

    private String mEditSavedPath = "";
    /**
     * Current chosen cover URL, set from a grid item or an upload result; when empty, submitting
     * just finishes without a request.
     */
    private String mLocalCover = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_footpoint_cover;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        initView();
        initModifyData();
        // The grid must exist before getDataList, because its callback hands the list to
        // recycleAdapter only when the adapter is non-null.
        initRecycleView_xiangce();
        getDataList();
    }

    /**
     * 修改资料--获取资料
     */
    private void initModifyData() {
        MyHttputils.getUserInfo(this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User user) {
                // A null user leaves every cached field at its previous value, which is an empty
                // string on first load.
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getHome_avatar())) {
                        home_avatar = user.getHome_avatar();
                    }
                    if (!TextUtils.isEmpty(user.getUsername())) {
                        user_name = user.getUsername();
                    }
                    if (!TextUtils.isEmpty(user.getSignature())) {
                        signature = user.getSignature();
                    }
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        avatar = user.getAvatar();
                    }
                    if (!TextUtils.isEmpty(user.getVoice_introduction())) {
                        Voice_introduction = user.getVoice_introduction();
                    }
                    if (!TextUtils.isEmpty(user.getSchool_wall_image())) {
                        School_wall_image = user.getSchool_wall_image();
                    }
                    if (!TextUtils.isEmpty(user.getFoot_sign_image())) {
                        Foot_sign_image = user.getFoot_sign_image();
                    }

                }
            }
        });
    }
    private void setTitle(String title) {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
    }
    private void initView() {
        setTitle("设置主题");
        iv_local_img = findViewById(R.id.iv_local_img);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    public void getDataList() {
        MyHttputils.getCoverList(this, new MyHttputils.CommonCallback<List<CoverDataBean>>() {
            @Override
            public void callback(List<CoverDataBean> list) {
                // Clearing first makes a repeated call replace the list instead of appending to
                // it; a null list leaves the grid empty.
                data.clear();
                if (list != null) {
                    data.addAll(list);
                }
                if (recycleAdapter != null) {
                    recycleAdapter.setData(data);
                    recycleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 相册列表
     */
    private void initRecycleView_xiangce() {
        recyclerView = this.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        // Four covers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new GridItemDecoration(0, 0,5, 5));

        //设置适配器和数据
        recycleAdapter = new SimpleAdapter3<CoverDataBean>(R.layout.item_select_cover) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, CoverDataBean dataBean) {
                ImageView iv_avatar = holder.findViewById(R.id.iv_avatar);
                Log.e("图片不显示", "dataBean.getAvatar()======="+dataBean.getImage());
                // The image is loaded only for a non-empty URL, with the app's shared
                // rounded-image options.
                if(dataBean.getImage()!=null && dataBean.getImage().length()>0){
                    //给ImageView设置  图片加载设置
                    Glide.with(SelectFootpointCoverActivity.this).setDefaultRequestOptions(MyApplication.RoundImageOptions).load(dataBean.getImage()).into(iv_avatar);
                }
                ImageView checkbox01 = holder.findViewById(R.id.checkbox01);
                if(selectData!=null){
                    // Selection is matched by image URL string, so items sharing a URL are all
                    // shown as checked.
                    if(selectData.contains(data.get(position).getImage())){
                        checkbox01.setImageDrawable(getResources().getDrawable(R.mipmap.cover_check_sl));
                    }else{
                        checkbox01.setImageDrawable(getResources().getDrawable(R.mipmap.cover_check_unsl));
                    }
                }

                View layout01= holder.findViewById(R.id.layout01);
                // The position is read from the view's tag when clicked, not captured at bind
                // time; the tag is set just below, after the listener.
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("相册点击", "相册点击");
                        int position = (int) v.getTag();
                        CoverDataBean dataBean = data.get(position);
                        // A single-choice toggle: tapping A and then B leaves selectData as [B]
                        // and mLocalCover as B, and tapping B again empties both. A tap also
                        // overwrites any uploaded cover held in mLocalCover, though iv_local_img
                        // keeps showing that upload.
                        if(!selectData.contains(dataBean.getImage() )){
                            selectData.clear();
                            selectData.add(dataBean.getImage());
                            mLocalCover = selectData.get(0);
                        }else{
                            selectData.clear();
                            mLocalCover = "";
                        }
                        // Refreshes the whole grid because the item that lost its checkmark can be
                        // anywhere in the list.
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
                layout01.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }


    /**
     * 从相册或相机选择背景图片
     */
    private void editAvatar() {
        // Opens the picker directly if permissions are already held, otherwise asks for them.
        checkCameraAndPhotosPermission(SelectFootpointCoverActivity.RC_CAMERA_AND_PHOTOS01,1001);
    }
    /**
     * Check for storage and camera permission.//检查相机和读写SD权限
     */
    private void checkCameraAndPhotosPermission(int RC_the ,int request) {
        // hasPermissions is true only when all three permissions are granted; otherwise all three
        // are requested together.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permissions, do the thing!//已经授权，直接调用处理
            int maxSelectNum = 1;
            Log.e("选择图片回调", "选择图片 remain===============" + 1);
            // Only one image may be picked.
            selectPicture(maxSelectNum);
        } else {

            // Ask for both permissions//请求相机权限与相册权限
            EasyPermissions.requestPermissions(this, "图片需要拍照权限和浏览相册权限", RC_the, perms);
        }
    }

    /**
     * 从请求权限的结果中回调函数
     * grantResults  The grant results for the corresponding permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shown when any requested permission is refused; nothing else changes.
        ToastUtil.show("请先设置权限(拍照和相册)");
    }
    /**
     * 选择拍照图片
     *
     * @param maxSelectNum 允许选择图片的最大数量
     */
    private void selectPicture(int maxSelectNum) {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .isPreviewImage(true)
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isCamera(true)// 是否显示拍照按钮
                .isCompress(true)// 是否压缩
                .isEnableCrop( true)// 是否裁剪
                .withAspectRatio(9, 16)// 裁剪比例 width:height
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否开启圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .cutOutQuality(90)// 裁剪输出质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .queryMaxFileSize(10)// 只查多少M以内的图片、视频、音频  单位M
                .maxSelectNum(maxSelectNum)
                .forResult(1001);//结果回调onActivityResult requestCode
    }

    /**
     * 选择结果回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the forResult code used by selectPicture.
        if (requestCode == 1001) {//相册选择回调
            // Only the first picked item is used, and only through its compressed path; if that
            // path is null, nothing is uploaded and the choice is unchanged.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if(selectList !=null && selectList.size() > 0){
                if (selectList.get(0).getCompressPath() != null) {
                    String path = selectList.get(0).getCompressPath();
                    Log.e("图片选择", "图片选择结果回调 path ===" + path);
                    // The upload is asynchronous, and its returned URL, not the local path,
                    // becomes mLocalCover; an empty or null result leaves the previous choice in
                    // place.
                    UploadUtils.upload(this, path, new UploadUtils.StrCallback() {
                        @Override
                        public void callback(String result) {
                            if (result != null && result.length() > 0) {
                                Log.e("图片选择", "腾讯云返回地址 path =====" + result);
                                Log.e("图片选择", "修改校园墙背景 path =====" + result);
                                mLocalCover = result;
                                // post queues the Glide load on the view's UI thread, whichever
                                // thread the upload callback runs on.
                                iv_local_img.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //给ImageView设置  图片加载设置
                                        Glide.with(SelectFootpointCoverActivity.this).load(result).into(iv_local_img);
                                    }
                                });
                            }

                        }
                    });
                }
            }
        }
            // Repeats the upload-and-preview steps of the gallery branch for the file at
            // mEditSavedPath.
            if (requestCode == 1003) {//相机回调
                UploadUtils.upload(this, mEditSavedPath, new UploadUtils.StrCallback() {
                    @Override
                    public void callback(String result) {
                        if (result != null && result.length() > 0) {
                            Log.e("图片选择", "腾讯云返回地址 path =====" + result);
                            Log.e("图片选择", "修改校园墙背景 path =====" + result);
                            mLocalCover = result;
                            iv_local_img.post(new Runnable() {
                                @Override
                                public void run() {
                                    //给ImageView设置  图片加载设置
                                    Glide.with(SelectFootpointCoverActivity.this).load(result).into(iv_local_img);
                                }
                            });
                        }

                    }
                });
            }
    }
    /**
     * 上传背景
     */
    private void postcontent() {
        // Decides between sending the update and simply closing.
        if(!TextUtils.isEmpty(mLocalCover)  ){
                // videoCover keeps the raw URL, and that is what gets sent. encodedCover holds
                // its URL-encoded form, which is only logged. The inner isEmpty check
                // always passes because of the outer one.
                String videoCover = mLocalCover;
                String encodedCover = mLocalCover;
                if (!TextUtils.isEmpty(videoCover)) {
                    encodedCover = EncodeUtils.urlEncode(mLocalCover);
                }
                Log.e("家庭版填写信息", "转义后 videoCover===========" + encodedCover);
                //开始调用接口 修改数据库
                MyHttputils.updateUserInfo(this,home_avatar, signature,user_name, avatar, Voice_introduction, videoCover, School_wall_image, new MyHttputils.IntegerCallback() {
                    @Override
                    public void callback(int state) {
                        // Only state 1 counts as success; any other state leaves the activity open
                        // and shows no message.
                        if (state == 1) {
                            ToastUtil.show("更新背景成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }else {
               // With no cover chosen, the activity still reports RESULT_OK without calling the
               // server.
               setResult(RESULT_OK);
               finish();
            }

    }


    @Override
    public void onClick(View v) {
        // The add button starts the permission check and picker, and the submit button sends the
        // chosen cover.
        switch (v.getId()) {
            case R.id.btn_add:
                    //展示图片选择
                editAvatar();
                break;
            case R.id.btn_submit:
                postcontent();
            break;
        }
    }
}
