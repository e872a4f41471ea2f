/*
 * Collects a written report plus up to nine picked photos or videos and submits them as feedback.
 * The add-picture callback opens the gallery picker, seeded with the grid's current items.
 * onActivityResult turns the returned selection into uploadList, the local files to send, and
 * refreshes the grid. Pressing submit runs postcontent: when uploadList is non-empty it uploads
 * those files first, joins the returned URLs into one comma-separated string and posts that with
 * the text; otherwise it posts the text alone. A reply of 1 broadcasts MessageEvent 107 and closes
 * the screen.
 */
package com.obtarel.im.feedback;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter_nine.FullyGridLayoutManager;
import com.obtarel.im.adapter_nine.GridImageAdapter;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.ProgressUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen's layout comes from getLayoutId and its setup runs in main. The class is its own
 * click listener so that onClick can route the submit button.
 */
public class ReportActivity  extends BaseActivity implements View.OnClickListener {

    private String TAG ="PostFeedbackActivity";


    /**
     * One cap feeds both the adapter's selectMax and the picker's maxSelectNum, so the grid and
     * the gallery stop at the same count.
     */
    public static final int MAX_NUM = 9;
    private static final int REQUEST_CODE_SELECT_LOCATION = 9932;
    private EditText edit_content;



    private GridImageAdapter mAdapter;
    private List<LocalMedia> paths;

    /**
     * 待上传的本地文件路径
     */
    List<String> uploadList = new ArrayList<>();


    /**
     * Keeps uploadList in step with the grid when a thumbnail's delete control is pressed. Removal
     * is by index, so it relies on uploadList holding one entry per grid item in the same order. A
     * negative or out-of-range position leaves the list unchanged.
     */
    private GridImageAdapter.onDelPicClickListener onDelPicClickListener = new GridImageAdapter.onDelPicClickListener() {
        @Override
        public void onDelPicClick(int position) {
            //删除图片
            if (position >= 0) {
                if (uploadList != null && !uploadList.isEmpty() && uploadList.size() > position) {
                    uploadList.remove(position);
                    Log.e(TAG, uploadList.toString());
                }
            }
        }
    };

    /**
     * Opens the picker in multiple mode with compression on and cropping off. Passing
     * mAdapter.getData() as selectionData pre-checks what the grid already shows, so the result
     * holds the whole selection and not only the new picks. That is why onActivityResult clears
     * and rebuilds uploadList. The request code 1001 must match the one tested in
     * onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(ReportActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isPreviewImage(true)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .isCompress(true)
                    .isEnableCrop(false)
                    .isWithVideoImage(false)
                    .hideBottomControls(false)// boolean
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(true)// boolean
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .cutOutQuality(90)
                    .minimumCompressSize(100)// int
                    .queryMaxFileSize(10)// 文件最大尺寸
                    .maxSelectNum(MAX_NUM)// int
                    .selectionData(mAdapter.getData())
                    .minSelectNum(1)
                    .maxVideoSelectNum(1)
                    .minVideoSelectNum(1)
                    .forResult(1001);
        }
    };


    /**
     * Views are bound before the grid is built. mAdapter, which the add callback reads, exists
     * only after initGrid02 has run.
     */
    @Override
    protected void main() {
        initBase();
        initView(); // 组件注册
        initGrid02();
    }

    private void initView() {
        edit_content = findViewById(R.id.edit_content);
        findViewById(R.id.btn_submit).setOnClickListener(this);

    }
    /*** 初始化图片九宫格 */
    private void initGrid02() {
        final RecyclerView  gird2 = findViewById(R.id.recycler);
        // Four columns, matching the span count given to the spacing decoration below, so the gaps
        // line up with the columns.
        gird2.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        // 8 dp is converted to pixels for the current screen density; for example, it is 16 px at
        // density 2.0.
        int mSpacing = ScreenUtils.dip2px(this, 8);
        gird2.addItemDecoration(new GridSpacingItemDecoration(4, mSpacing, false));
        // The adapter receives both the add and the delete callbacks, so changes made in the grid
        // reach this activity's uploadList and picker.
        mAdapter = new GridImageAdapter(this,
                1, true,
                true, onAddPicClickListener, onDelPicClickListener);
        mAdapter.setSelectMax(MAX_NUM);
        gird2.setAdapter(mAdapter);
        // A tap opens a preview chosen by the item's MIME type. The size check skips taps that
        // arrive while the adapter list is empty.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getMimeType();
                int mediaType = PictureMimeType.getMimeType(pictureType);
                switch (mediaType) {
                    // Audio plays from the Android Q copy path when the stored path is a content
                    // URI, and from the plain path otherwise.
                    case PictureConfig.TYPE_AUDIO:
                        // 播放音频
                        PictureSelector.create(ReportActivity.this)
                                .externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    // Video prefers the Android Q copy path and falls back to the plain path when
                    // that is empty.
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(ReportActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    // Any other type opens an image preview at the tapped position over the whole
                    // selection.
                    default:
                        // 预览图片
                        PictureSelector.create(ReportActivity.this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置竖屏或横屏
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request started by the add callback is handled. A cancelled pick, or a
        // null or empty result, leaves uploadList and the grid as they were.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            // 图片、视频、音频选择结果回调
                    List<LocalMedia> paths = PictureSelector.obtainMultipleResult(data);
                    if (paths != null &&paths.size()>0) {
                        // 返回结果包含此前已选的文件，重新建立上传列表
                        uploadList.clear();
                        for ( LocalMedia media : paths) {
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
                            // The MIME string is mapped to a picker type, which decides which
                            // local path goes into uploadList.
                            int mineType = PictureMimeType.getMimeType(media.getMimeType());
                            switch (mineType) {
                                // Audio adds nothing to uploadList, so such an item has no upload
                                // entry.
                                case PictureConfig.TYPE_AUDIO:
                                    break;
                                // A video is uploaded from its real path. Separately, a thumbnail
                                // is extracted and uploaded on its own, and its URL is stored in
                                // videoCover only when a non-empty string comes back.
                                case PictureConfig.TYPE_VIDEO:
                                    String videoPath = media.getRealPath();
                                    uploadList.add(videoPath);

                                    MyHttputils.getVideoThumb(ReportActivity.this,videoPath, new MyHttputils.FileCallback() {
                                        @Override
                                        public void callback(File bitmap) {
                                            if (bitmap != null) {
                                                Log.e("图片选择", "视频封面 本地图片 =====" + bitmap);
                                                UploadUtils.upload(ReportActivity.this, bitmap.getAbsolutePath(), new UploadUtils.StrCallback() {
                                                    @Override
                                                    public void callback(String str) {
                                                        if (str != null && str.length() > 0) {
                                                            Log.e("图片选择", "腾讯云返回地址 视屏封面 =====" + str);
                                                            videoCover = str;

                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });

                                    break;
                                // Compressed copies exist because the picker was opened with
                                // isCompress on.
                                default:
                                    // 图片使用压缩后的路径
                                    String path = media.getCompressPath();
                                    uploadList.add(path);
                                    break;
                            }
                        }

                        Log.e("上传图片", "上传图片集合 uploadList======" + new Gson().toJson(uploadList));
                        // The grid's earlier contents are replaced with the full returned list,
                        // and the grid is redrawn.
                        mAdapter.setList(paths);
                        mAdapter.notifyDataSetChanged();
                    }
        }

    }

    /**
     * Rebuilt in each upload callback. It holds the URL-encoded upload URLs joined by commas.
     */
    private String ossImageList = ""; //后台接收返回
    /**
     * Set asynchronously by the video thumbnail upload in onActivityResult, and empty until that
     * finishes.
     */
    private String videoCover = "";

    /**
     * Validates the text, shows a progress dialog, then posts the feedback, either after uploading
     * the selected files or directly. Every callback branch dismisses the dialog.
     */
    private void postcontent(){
        String content = edit_content.getText().toString().trim(); // 文字内容

        // Text made only of whitespace counts as empty. This check runs before the dialog is
        // created, so nothing needs dismissing on this return.
        if(TextUtils.isEmpty(content)){
            ToastUtil.show("内容不能为空");
            return;
        }

        Dialog dialog = ProgressUtil.createDialog(this,getResources().getString(R.string.post_tips));
        dialog.show();
        if(uploadList != null && uploadList.size() > 0){
            // 先上传文件再发布
            UploadUtils.uploadMutiple(ReportActivity.this, uploadList, new UploadUtils.StrListCallback<List<String>>() {
                @Override
                public void callback(List<String> str) {
                    // Reset here so that a repeated submission does not append to URLs from an
                    // earlier attempt.
                    ossImageList = "";
                    if (str != null && str.size() > 0) {
                        Log.e("图片选择", "腾讯云返回地址 str =====" + new Gson().toJson(str));
                        // Each URL is encoded, then followed by a comma. For example, URLs a and b
                        // give enc(a),enc(b), and the step below cuts the trailing comma, leaving
                        // enc(a),enc(b).
                        for (int i = 0; i < str.size(); i++) {
                            String url = str.get(i);
                            String string = EncodeUtils.urlEncode(url);
                            Log.e("图片选择", "图片地址转码 string =====" + string);
                            ossImageList += string + ",";
                        }
                        if (ossImageList.endsWith(",")) {
                            ossImageList = ossImageList.substring(0, ossImageList.length() - 1);// 去掉末尾逗号
                        }
                        Log.e("图片选择", "腾讯云返回地址 ossImageList =====" + ossImageList);
                        //是否是视频
                        String imageList = "";
                        String videoList = "";
                        // Only a single returned URL containing ".mp4" after its first character
                        // counts as a video. Any other result, including several files of which
                        // one is a video, is treated as images. The feedback has one image field,
                        // so it carries every uploaded URL, a video's too.
                        if (str.size() == 1 && str.get(0).lastIndexOf(".mp4") > 0) {
                            videoList = ossImageList;
                        } else {
                            imageList = ossImageList;
                        }

                        Log.e("图片选择", "腾讯云返回地址 imageList =====" + imageList + " ，videoList =====" + videoList);
                         // The joined string is sent as the image field. Only a reply of 1
                         // broadcasts event 107 and closes the screen; any other reply dismisses
                         // the dialog and leaves the form and its text in place.
                         MyHttputils.postFeedback(ReportActivity.this,"777777", ossImageList, content, new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int str) {
                                dialog.dismiss();
                                if(str ==1){
                                    EventBus.getDefault().post(new MessageEvent(107));
                                    finish();
                                }
                            }
                        });
                    } else {
                        // A null or empty URL list is reported as a failed upload, and no post is
                        // made.
                        dialog.dismiss();
                        ToastUtil.show("上传失败");
                    }
                }
            });
        }else {
            //直接发送
            Log.e("发布足签", "视频图片为空  =====");
             // With no files, the same post is made with an empty image string.
             MyHttputils.postFeedback(this,"777777", "", content, new MyHttputils.IntegerCallback() {
                @Override
                public void callback(int str) {
                    dialog.dismiss();
                    if(str ==1){
                        EventBus.getDefault().post(new MessageEvent(107));
                        finish();
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is wired to this listener, in initView.
        switch (v.getId()) {

            case R.id.btn_submit:
                //提交反馈
                postcontent();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_report;
    }
    @Override
    protected boolean ifEventBusUse() {
        return false;
    }
}
