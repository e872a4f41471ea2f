/*
 * Collects a feedback text, a phone number and up to nine picked media files, uploads the files
 * and then submits the feedback. The add tile opens the media picker. Its result rebuilds
 * uploadList, using compressed paths for images and real paths for videos, and a video also
 * triggers a background upload of its thumbnail. The delete tile removes the path at the same
 * index. On submit the fields are validated and a progress dialog is shown. Feedback with no files
 * is posted directly; otherwise the files are uploaded first and their URL-encoded addresses are
 * joined with commas into the post. A server code of 1 broadcasts event 107 and closes the screen.
 */
package com.obtarel.im.feedback;

import android.app.Dialog;
import android.content.Intent;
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

public class PostFeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Caps both the adapter's tile count and the picker's selection count.
     */
    public static final int MAX_NUM = 9;
    private static final int REQUEST_CODE_SELECT_LOCATION = 9932;
    private EditText edit_content;
    private EditText edit_phone;
    private GridImageAdapter mAdapter;
    private List<LocalMedia> paths;

    @Override
    protected void main() {
        initBase();
        initView();
        initGrid02();
    }

    private void initView() {
        this.edit_content = (EditText) findViewById(R.id.edit_content);
        this.edit_phone = (EditText) findViewById(R.id.edit_phone);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void initGrid02() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns with 8dp spacing between tiles.
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 8.0f), false));
        // The listener fields are declared further down but are instance initializers, so they are
        // already set when main runs after construction.
        this.mAdapter = new GridImageAdapter(this, 1, true, true, this.onAddPicClickListener, this.onDelPicClickListener);
        this.mAdapter.setSelectMax(MAX_NUM);
        mRecyclerView.setAdapter(this.mAdapter);
        this.mAdapter.setOnItemClickListener(new GridImageAdapter.onItemClickListener() {
            @Override
            public final void onItemClick(View view, int i) {
                PostFeedbackActivity.this.previewSelectedMedia(view, i);
            }
        });
    }

    /**
     * Previews the tapped item according to its media type. Videos open in the video player, using
     * the Android Q path when it is non-empty. Audio opens in the audio player, using the Android
     * Q path only when the original path is a content URI. Everything else opens in the image
     * gallery preview.
     */
    private void previewSelectedMedia(View v, int position) {
        List<LocalMedia> selectList = this.mAdapter.getData();
        // With an empty selection a tap does nothing.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            switch (PictureMimeType.getMimeType(media.getMimeType())) {
                default:
                    PictureSelector.create(this).themeStyle(R.style.picture_default_style).setRequestedOrientation(-1).isNotPreviewDownload(true).imageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                    return;
                case 2:
                    PictureSelector.create(this).themeStyle(R.style.picture_default_style).externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                    return;
                case 3:
                    PictureSelector.create(this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                    return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code the add tile passes to forResult.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // The picker is opened with the current selection preloaded through selectionData,
                // so the returned list is the whole selection. uploadList is rebuilt from it
                // rather than appended to.
                this.uploadList.clear();
                for (LocalMedia media : selectList) {
                    Log.i(this.TAG, "是否压缩:" + media.isCompressed());
                    Log.i(this.TAG, "压缩:" + media.getCompressPath());
                    Log.i(this.TAG, "原图:" + media.getPath());
                    Log.i(this.TAG, "绝对路径:" + media.getRealPath());
                    Log.i(this.TAG, "是否裁剪:" + media.isCut());
                    Log.i(this.TAG, "裁剪:" + media.getCutPath());
                    Log.i(this.TAG, "是否开启原图:" + media.isOriginal());
                    Log.i(this.TAG, "原图路径:" + media.getOriginalPath());
                    Log.i(this.TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                    Log.i(this.TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                    Log.i(this.TAG, "Size: " + media.getSize());
                    switch (PictureMimeType.getMimeType(media.getMimeType())) {
                        default:
                            // Images upload their compressed copy, which exists because the picker
                            // is opened with compression on.
                            this.uploadList.add(media.getCompressPath());
                            break;
                        case 2:
                            // The video is uploaded from its real path. Its thumbnail is extracted
                            // and uploaded asynchronously, and videoCover is set only if that
                            // upload returns a non-empty URL. Nothing waits for it before submit.
                            String video_path = media.getRealPath();
                            this.uploadList.add(video_path);
                            MyHttputils.getVideoThumb(this, video_path, new MyHttputils.FileCallback() {
                                @Override
                                public void callback(File file) {
                                    if (file != null) {
                                        Log.e("图片选择", "视频封面 本地图片 =====" + file);
                                        UploadUtils.upload(PostFeedbackActivity.this, file.getAbsolutePath(), new UploadUtils.StrCallback() {
                                            @Override
                                            public void callback(String tecen_url) {
                                                if (tecen_url != null && tecen_url.length() > 0) {
                                                    Log.e("图片选择", "腾讯云返回地址 视屏封面 =====" + tecen_url);
                                                    PostFeedbackActivity.this.videoCover = tecen_url;
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            break;
                        case 3:
                            // Audio items add no upload path.
                            break;
                    }
                }
                Log.e("上传图片", "上传图片集合 uploadList======" + new Gson().toJson(this.uploadList));
                // The grid shows the picker's list, while uploadList holds only the paths
                // collected above.
                this.mAdapter.setList(selectList);
                this.mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_feedback;
    }

    private String TAG = "PostFeedbackActivity";
    List<String> uploadList = new ArrayList();
    private GridImageAdapter.onDelPicClickListener onDelPicClickListener = new GridImageAdapter.onDelPicClickListener() {
        @Override
        public void onDelPicClick(int position) {
            // Guards the index so a delete outside uploadList's range leaves it unchanged.
            if (position >= 0 && PostFeedbackActivity.this.uploadList != null && !PostFeedbackActivity.this.uploadList.isEmpty() && PostFeedbackActivity.this.uploadList.size() > position) {
                PostFeedbackActivity.this.uploadList.remove(position);
                Log.e(PostFeedbackActivity.this.TAG, PostFeedbackActivity.this.uploadList.toString());
            }
        }
    };
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the picker for all media types in multiple mode with camera and compression
            // enabled and cropping off. The selection is capped at MAX_NUM files with one video at
            // most, at least one item must be picked, and the current adapter data is preselected.
            PictureSelector.create(PostFeedbackActivity.this).openGallery(PictureMimeType.ofAll()).imageEngine(GlideEngine.createGlideEngine()).isPreviewImage(true).selectionMode(PictureConfig.MULTIPLE).isCamera(true).isCompress(true).isEnableCrop(false).isWithVideoImage(false).hideBottomControls(false).freeStyleCropEnabled(false).circleDimmedLayer(true).showCropFrame(false).showCropGrid(false).cutOutQuality(90).minimumCompressSize(100).queryMaxFileSize(10.0f).maxSelectNum(MAX_NUM).selectionData(PostFeedbackActivity.this.mAdapter.getData()).minSelectNum(1).maxVideoSelectNum(1).minVideoSelectNum(1).forResult(1001);
        }
    };
    /**
     * Comma-joined, URL-encoded upload addresses. It is reset at the start of each upload
     * callback, so a repeated submit does not keep old entries.
     */
    private String ossImageList = "";
    /**
     * Filled asynchronously from the video thumbnail upload started in onActivityResult.
     */
    private String videoCover = "";

    private void postcontent() {
        String content = this.edit_content.getText().toString().trim();
        String mobile = this.edit_phone.getText().toString().trim();
        // Content is checked before the phone number, and both are trimmed, so whitespace-only
        // input counts as empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("内容不能为空");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("手机号不能为空");
        } else {
            // Each path below dismisses the dialog in its callback. On a code other than 1 the
            // dialog closes and the screen stays open for another try.
            Dialog dialog = ProgressUtil.createDialog(this, getResources().getString(R.string.post_tips));
            dialog.show();
            List<String> list = this.uploadList;
            // With nothing to upload, the feedback is posted with an empty image string.
            if (list == null || list.size() <= 0) {
                Log.e("发布足签", "视频图片为空  =====");
                MyHttputils.postFeedback(this, mobile, "", content, new MyHttputils.IntegerCallback() {
                    @Override
                    public void callback(int code) {
                        dialog.dismiss();
                        if (code == 1) {
                            // 107 is the value of MessageEvent.POST_ZUQIAN.
                            EventBus.getDefault().post(new MessageEvent(107));
                            PostFeedbackActivity.this.finish();
                        }
                    }
                });
                return;
            }
            // Uploads every collected path. The callback receives the resulting URLs, or null or
            // empty when there are none.
            UploadUtils.uploadMutiple(this, this.uploadList, new UploadUtils.StrListCallback<List<String>>() {
                @Override
                public void callback(List<String> tecen_url) {
                    String videoUrlList;
                    PostFeedbackActivity.this.ossImageList = "";
                    if (tecen_url != null && tecen_url.size() > 0) {
                        Log.e("图片选择", "腾讯云返回地址 str =====" + new Gson().toJson(tecen_url));
                        for (int i = 0; i < tecen_url.size(); i++) {
                            String urlEncode = EncodeUtils.urlEncode(tecen_url.get(i));
                            Log.e("图片选择", "图片地址转码 string =====" + urlEncode);
                            // Each URL is encoded and followed by a comma. For two URLs this gives
                            // "e1,e2,", and the trailing comma is cut below to leave "e1,e2".
                            PostFeedbackActivity.this.ossImageList = PostFeedbackActivity.this.ossImageList + urlEncode + ",";
                        }
                        if (PostFeedbackActivity.this.ossImageList.endsWith(",")) {
                            PostFeedbackActivity.this.ossImageList = PostFeedbackActivity.this.ossImageList.substring(0, PostFeedbackActivity.this.ossImageList.length() - 1);
                        }
                        Log.e("图片选择", "腾讯云返回地址 ossImageList =====" + PostFeedbackActivity.this.ossImageList);
                        String videoUrlList2 = "";
                        // A single .mp4 upload is treated as a video; the feedback's one image field carries every uploaded URL, a video's too
                        if (tecen_url.size() != 1 || tecen_url.get(0).lastIndexOf(".mp4") <= 0) {
                            videoUrlList = PostFeedbackActivity.this.ossImageList;
                        } else {
                            videoUrlList2 = PostFeedbackActivity.this.ossImageList;
                            videoUrlList = "";
                        }
                        Log.e("图片选择", "腾讯云返回地址 imageList =====" + videoUrlList + " ，videoList =====" + videoUrlList2);
                        MyHttputils.postFeedback(PostFeedbackActivity.this, mobile, PostFeedbackActivity.this.ossImageList, content, new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int code) {
                                dialog.dismiss();
                                if (code == 1) {
                                    EventBus.getDefault().post(new MessageEvent(107));
                                    PostFeedbackActivity.this.finish();
                                }
                            }
                        });
                    } else {
                        // An empty or null upload result only closes the dialog. Nothing is posted
                        // and no message is shown.
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Submission is the only click this screen handles. Image tiles use the adapter's own
        // listeners.
        if (v.getId() == R.id.btn_submit) {
            postcontent();
        }
    }
}
