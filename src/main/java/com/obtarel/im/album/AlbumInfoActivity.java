/*
 * Shows the photos of one album in a grid and lets the user add or delete them. The album arrives
 * as JSON in the "json" intent extra, and getPhotoList fetches its images into AlbumData and
 * rebuilds the grid from that list, so a grid position equals an AlbumData index. Tapping the
 * trailing add cell checks camera and storage permissions and then opens the multi-photo picker.
 * Picked files go through album(), which may compress them with Luban, and then to uploadImages,
 * which uploads them, posts the returned URLs to the album and reloads page 1. Long-pressing a
 * photo opens a confirm popup that deletes it on the server and from both local lists.
 */
package com.obtarel.im.album;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.imagepicker.ImageDisplayActivity;
import com.obtarel.im.imagepicker.ImagePickerAdapter;
import com.obtarel.im.model.AlbumDataBean;
import com.obtarel.im.photopicker.SelectModel;
import com.obtarel.im.photopicker.intent.PhotoPickerIntent;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AlbumInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    /**
     * Caps the grid through setMax, and is the limit under which the last cell acts as the add
     * cell rather than a photo.
     */
    public final static int MAX_NUM = 200;

    /**
     * Request code passed to EasyPermissions when the permissions are missing;
     * onPermissionsGranted does not check it.
     */
    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;//相册权限
    private static final int REQUEST_CODE_PICK_PHOTO = 0x02;
    private GridView grid_top;
    private ImagePickerAdapter<String> pickAdapter1;
    /**
     * Page of album data last requested; getPhotoList(false) resets it to 1, getPhotoList(true)
     * moves it on by one.
     */
    int page = 1;

    /**
     * Set only when the "json" extra is present; getPhotoList and uploadImages both read its id,
     * so they rely on that extra having been supplied.
     */
    private AlbumDataBean currentData;

    /**
     * Holds the loaded photos in the same order as the adapter's paths, which lets the delete
     * popup use a grid position directly as an index here.
     */
    private List<AlbumDataBean> AlbumData= new ArrayList<>();
    private ArrayList<String> mPhotoList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_xiangce;
    }

    @Override
    protected void main() {
        initBase();
        initGrid01();
        initModifyData();
    }


    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    /**
     * Entry point for loading: without the "json" extra no album is parsed and nothing is fetched.
     */
    private void initModifyData() {
        if (getIntent().getStringExtra("json") != null) {
            String json = getIntent().getStringExtra("json");
            currentData = new Gson().fromJson(json, AlbumDataBean.class);
            getPhotoList(false);
        }
    }

    /**
     * b selects append mode: true asks for the next page and keeps AlbumData, false starts again
     * from page 1 and clears it first. Either way the adapter is cleared and refilled from the
     * whole of AlbumData, so it always mirrors that list. A null response leaves both lists
     * untouched, even on a reload.
     */
    private void getPhotoList(boolean b) {
        if (b)
            page = page + 1;
        else
            page = 1;
        // Page size 999 means a single request normally returns the whole album.
        MyHttputils.getAlbumInfo(this, currentData.getId(), page, 999, new MyHttputils.CommonCallback<List<AlbumDataBean>>() {
            @Override
            public void callback(List<AlbumDataBean> bean) {
                if (!b)
                    AlbumData.clear();
                if (bean != null) {
                    AlbumData.addAll(bean);
                    Log.e("相册数量", "相册数量 AlbumData。size==" + AlbumData.size());
                    pickAdapter1.clear();
                    for (int i = 0; i <AlbumData.size(); i++) {
                        AlbumDataBean albumDataBean=AlbumData.get(i);
                        if (pickAdapter1!=null)
                           pickAdapter1.addPath(albumDataBean.getImage());
                    }
                }
            }
        });

    }


    private void initGrid01() {
        grid_top = (GridView) findViewById(R.id.grid_head_image);
        pickAdapter1 = new ImagePickerAdapter<>(this, 1);
        pickAdapter1.setDeleteAble(false);
        pickAdapter1.setMax(MAX_NUM);
        grid_top.setAdapter(pickAdapter1);
        grid_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While fewer than MAX_NUM photos are shown, the last cell is treated as the add
                // action; otherwise, including a tap on the last cell once the grid is full, the
                // viewer opens at the tapped position over a copy of all paths.
                if (position == pickAdapter1.getCount() - 1 && pickAdapter1.getPaths().size() < MAX_NUM)
                    checkCameraAndPhotosPermission(pickAdapter1, RC_CAMERA_AND_PHOTOS01, 1001);
                else {
                    ArrayList<String> pictures = new ArrayList<>();
                    for (String imagePath : pickAdapter1.getPaths()) {
                        pictures.add(imagePath);
                    }
                    startActivity(new Intent(AlbumInfoActivity.this, ImageDisplayActivity.class)
                            .putStringArrayListExtra("images", pictures).putExtra("index", position));
                }
            }
        });
        grid_top.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("长按删除", "长按删除，index=========" + position);
                // Same add-cell test as the click listener, so long-pressing the add cell only
                // logs and never offers deletion.
                if (position == pickAdapter1.getCount() - 1 && pickAdapter1.getPaths().size() < MAX_NUM) {
                    Log.e("长按删除", "长按删除，index=========" + position);
                } else {
                    showPopwindow(position);
                    Log.e("长按删除", "长按删除，index=========" + position);
                }
                // Returning true consumes the long press, so the normal click listener does not
                // also fire for the same touch.
                return true;
            }
        });
    }


    /**
     * Sends the server delete for one photo id; the callback result does not change the UI,
     * because the caller removes the item locally itself.
     */
    private void deletePhotoFromAlbum(String id) {
        MyHttputils.deletePhotoFromAlbum(this, id, new MyHttputils.CommonCallback<Integer>() {
            @Override
            public void callback(Integer bean) {
                int a = bean;
            }
        });
    }
    /**
     * 删除相册中的图片
     */
    private void showPopwindow(int index) {
        // Anchors the popup on the first child of the content view, the activity's own layout
        // root.
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        final View view = View.inflate(this, R.layout.audio_dialog_delete, null);
        // Full-screen and focusable, so the half-transparent background set below covers the
        // screen and takes touches while the popup is open.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.pop_bottom_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        final View.OnClickListener menuItemOnClickListener = (v -> {
            switch (v.getId()) {
                case R.id.btn_delete://确认
                    // Ignores a second tap on confirm that comes too quickly, so one press cannot
                    // send two deletes or remove two items.
                    if (!MyUtils.isNotFastClick()) {
                        return;
                    }
                    // index is a grid position; it picks the right record only because
                    // getPhotoList built the adapter from AlbumData in the same order.
                    AlbumDataBean data = AlbumData.get(index);
                    Log.e("删除相册中图片", "删除相册中图片 id==" + data.getId());
                    deletePhotoFromAlbum(data.getId());
                    // Adapter and list are both trimmed at the same index to keep their orders
                    // aligned before the next fetch appends to AlbumData.
                    pickAdapter1.delete(index);
                    AlbumData.remove(index);
                    // Passing true asks for the next page and appends to the remaining AlbumData
                    // instead of reloading from page 1.
                    getPhotoList(true);
                    popupWindow.dismiss();
                    break;
                case R.id.btn_cancel://取消
                    popupWindow.dismiss();
                    break;
            }
            popupWindow.dismiss();
        });

        view.findViewById(R.id.btn_delete).setOnClickListener(menuItemOnClickListener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(menuItemOnClickListener);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_50)));
        popupWindow.setClippingEnabled(false);
        // Raises the popup by the navigation bar height when the device has one, so its buttons
        // are not hidden behind the bar.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, MyUtils.checkDeviceHasNavigationBar(this) ? MyUtils.getNavigationBarHeight(this) : 0);

        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
    }



    /**
     * 选择图片
     */
    private void selectPhoto() {
        // Empty list, so the picker opens with nothing preselected each time.
        ArrayList<String> paths = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false); // 是否显示拍照
        intent.setMaxTotal(9); // 最多选择照片数量
        intent.setSelectedPaths(paths); // 已选中的照片地址， 用于回显选中状态
        intent.setLoadVideo(false);//是否要选择视频
        // The result comes back to onActivityResult under REQUEST_CODE_PICK_PHOTO, where album()
        // takes over.
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * The index argument is not read. Results return under request code 1001, which
     * onActivityResult handles by uploading each item's compressed path.
     */
    private void selectPicture(int index) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .isPreviewImage(true)
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.SINGLE
                .isCamera(true)
                .isCompress(true)
                .isEnableCrop(false)
                .isWithVideoImage(false)
                .hideBottomControls(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .queryMaxFileSize(10)
                .maxSelectNum(9)  //最大选择数量
                .minSelectNum(1)  //最小选择数量
                .maxVideoSelectNum(1) //视频最大选择数量
                .minVideoSelectNum(1) //视频最小选择数量
                .forResult(1001);  //结果回调onActivityResult code
    }

    /**
     * original means the user chose to send the files unchanged: every path is uploaded as picked.
     * Otherwise, files whose names don't end in jpg, jpeg, png or webp skip compression, and the
     * rest are compressed before one shared upload.
     */
    private void album(ArrayList<String> list, boolean original) {

        List<String> photoList = new ArrayList<>();
        if (original) {
            Log.e("zq", "原图发送，不压缩，开始发送");
            for (int i = 0; i < list.size(); i++) {
                photoList.add(list.get(i));
            }
            Log.e("zq", "原图发送，不压缩，发送结束");
            uploadImages(photoList);
            return;
        }

        List<String> removePhotoList = new ArrayList<>();
        List<String> removePhotoList1 = new ArrayList<>();

        // 不是 jpg、jpeg、png、webp 的图片不压缩，直接上传
        for (int i = 0; i < list.size(); i++) {
            // The matching is case-sensitive: "a.JPG" matches none of the suffixes, so it is sent
            // uncompressed. Example: [a.gif, b.jpg, c.png] puts a.gif in photoList and leaves
            // [b.jpg, c.png] to compress.
            boolean findWebp = true;
            List<String> formatList = Arrays.asList("jpg", "jpeg", "png", "webp");
            for (int j = 0; j < formatList.size(); j++) {
                if (list.get(i).endsWith(formatList.get(j))) {
                    findWebp = true;
                    break;
                } else {
                    findWebp = false;
                }
            }
            if (!findWebp) {
                removePhotoList.add(list.get(i));
                removePhotoList1.add(list.get(i));
            }
        }
        if (removePhotoList1.size() > 0) {
            for (String file : removePhotoList1) {
                Log.e("图片编辑", "图片编辑 ,不压缩 file----" + file);
                photoList.add(file);
            }
        }

        // This changes the caller's list, so list.size() in uploadWhenAllDone counts only the
        // files handed to Luban.
        list.removeAll(removePhotoList);

        // 没有需要压缩的图片时直接上传
        if (list.isEmpty()) {
            uploadImages(photoList);
            return;
        }

        final List<File> compressfileList = new ArrayList<>();
        Luban.with(AlbumInfoActivity.this)
                .load(list)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    // Failed files are counted here so the completion check can still be reached
                    // when some compressions fail.
                    private int errorCount = 0;

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("图片编辑", "图片编辑 ,压缩后 file----" + file);
                        compressfileList.add(file);
                        uploadWhenAllDone();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("图片编辑", "图片编辑 ,压缩失败", e);
                        errorCount++;
                        ToastUtil.show("图片压缩失败");
                        uploadWhenAllDone();
                    }

                    /**
                     * Upload fires only after every file has reported success or error. Files that
                     * reach onError are left out of the upload. Compressed paths follow the
                     * uncompressed ones, in completion order.
                     */
                    private void uploadWhenAllDone() {
                        // Continuing the example, two results (success or error) are needed before
                        // photoList becomes [a.gif, b', c'] and is uploaded once. If every
                        // compression fails and no uncompressed files exist, nothing is uploaded.
                        if (compressfileList.size() + errorCount == list.size()) {
                            Log.e("图片编辑", "接收完毕-------------------");
                            for (File f : compressfileList) {
                                Log.e("图片编辑", "图片编辑 ,压缩hou file----" + f);
                                photoList.add(f.getAbsolutePath());
                            }
                            if (!photoList.isEmpty()) {
                                uploadImages(photoList);
                            }
                        }
                    }

                }).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (data != null) {
                // The picker returns the chosen paths in "select_result" and the original-size
                // choice in "select_result_Original"; when data is null only a toast is shown.
                boolean isOriginal = data.getBooleanExtra("select_result_Original", false);
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                album(list, isOriginal);

            } else
                ToastUtil.show("选择失败");
        }


        // PictureSelector results: since selectPicture enables compression, each item's compressed
        // path is uploaded directly without album().
        if (requestCode == 1001) {
            List<LocalMedia> mLocalMediaList = PictureSelector.obtainMultipleResult(data);
            if (mLocalMediaList != null && mLocalMediaList.size() > 0) {
                List<String> list = new ArrayList<>();
                for (LocalMedia media : mLocalMediaList) {
                    list.add(media.getCompressPath());
                }
                uploadImages(list);
            }
        }
    }

    /**
     * Comma-joined, URL-encoded list of uploaded image addresses, rebuilt from empty on every
     * upload callback.
     */
    private String ossImageList = "";

    /**
     * Uploads the local files through UploadUtils, then registers the returned addresses with the
     * current album. A null or empty result posts nothing.
     */
    private void uploadImages(List<String> list) {
        Log.e("图片选择", "photolist =====" + new Gson().toJson(list));
        UploadUtils.uploadMutiple(AlbumInfoActivity.this, list, new UploadUtils.StrListCallback<List<String>>() {
            @Override
            public void callback(List<String> str) {
                ossImageList = "";
                if (str != null && str.size() > 0) {
                    Log.e("图片选择", "腾讯云返回地址 str =====" + new Gson().toJson(str));
                    // Each returned address is URL-encoded, then joined with commas; the trailing
                    // comma is cut off, so two addresses give "e1,e2" rather than "e1,e2,".
                    for (int j = 0; j < str.size(); j++) {
                        String string = EncodeUtils.urlEncode(str.get(j));
                        Log.e("图片选择", "图片地址转码 string =====" + string);
                        ossImageList += string + ",";
                    }
                    if (ossImageList.endsWith(",")) {
                        ossImageList = ossImageList.substring(0, ossImageList.length() - 1);
                    }
                    Log.e("图片选择", "腾讯云返回地址 ossImageList =====" + ossImageList);
                    Log.e("相册点击", "currentData.getId() =====" + currentData.getId());
                    MyHttputils.PostAlbumPhotoList(AlbumInfoActivity.this, currentData.getId(), ossImageList, new MyHttputils.CommonCallback<Integer>() {
                        @Override
                        public void callback(Integer bean) {
                            // Only a result of 1 reloads the grid from page 1, so the new photos
                            // appear after the server has accepted them.
                            if (bean == 1) {
                                getPhotoList(false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * @desc 检测拍照和读写SD卡权限
     */
    private void checkCameraAndPhotosPermission(ImagePickerAdapter<String> adapter, int code, int code1) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // remain (slots left, not counting the add cell) is only logged; the picker is still
            // capped at 9 by selectPhoto.
            int remain = MAX_NUM - (adapter.getCount() - 1);

            Log.e("选择图片回调", "选择图片 remain===============" + remain);
            selectPhoto();

        } else {
            // If permissions are missing, the result arrives through onRequestPermissionsResult,
            // which EasyPermissions turns into onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "图片需要拍照权限和浏览相册权限",
                    code, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the PermissionCallbacks below; without
        // it, a granted request would never open the picker.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        int remain = MAX_NUM - (pickAdapter1.getCount() - 1);
        selectPhoto();
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
//相机权限被拒绝后，调用此方法，用以提示用户或者完成相关事务
        ToastUtil.show("请先设置权限(拍照和相册)");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super so UploadUtils is released at the end of the activity's lifetime.
        UploadUtils.release();
    }


}
