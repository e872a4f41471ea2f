/*
 * Builds a screen for publishing a location post with text, a visibility range, an optional red
 * packet and up to nine pictures or videos. main() binds the views, loads the range options from
 * the server and sets up the media grid. Picker results rebuild uploadList with local file paths,
 * while EventBus events supply the red packet id and location updates. On submit, postcontent()
 * validates the form, uploads the files, joins their URL-encoded addresses with commas and sends
 * everything through MyHttputils.postFootPoint. On success it posts a POST_ZUQIAN event and closes
 * the screen.
 */
package com.obtarel.im.main_jiating;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.obtarel.im.AppConfig;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter_nine.FullyGridLayoutManager;
import com.obtarel.im.adapter_nine.GridImageAdapter;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.ConfigDataBean;
import com.obtarel.im.model.FootsignDistance;
import com.obtarel.im.model.ShareLocation;
import com.obtarel.im.option_picker.MyOptionPicker;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.EncodeUtils;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ProgressUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.view.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class PostFootPointActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private String TAG = "PostFootPointActivity";
    /**
     * Request code for PostHongbaoActivity; onActivityResult reads only the "money" extra for
     * display, because the red packet id arrives separately through the POST_HONGBAO event.
     */
    private static final int REQUEST_CODE_POST_HONGBAO = 8379;


    //===================图片选择 多图相关的=================================
    public static final int MAX_NUM = 9;
    private GridImageAdapter mAdapter;
    private List<LocalMedia> paths;

    /**
     * 删除图片
     */
    private GridImageAdapter.onDelPicClickListener onDelPicClickListener = new GridImageAdapter.onDelPicClickListener() {
        @Override
        public void onDelPicClick(int position) {
            //删除相应需要删除的图片
            if (position >= 0) {
                if (!(uploadList == null || uploadList.isEmpty())) {
                    if (uploadList.size() > position) {
                        uploadList.remove(position);
                        Log.e(TAG, uploadList.toString());
                    }
                }
            }

        }
    };

    /**
     * 添加图片
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(PostFootPointActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isPreviewImage(true)
                    .selectionMode(PictureConfig.MULTIPLE)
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
                    .maxSelectNum(MAX_NUM)
                    .selectionData(mAdapter.getData())
                    .minSelectNum(1)
                    .maxVideoSelectNum(1)
                    .minVideoSelectNum(1)
                    .forResult(REQUEST_CODE_CHOOSE_PICK);
        }
    };


    private TextView tv_location; //地址
    private TextView tv_area; //范围
    private EditText edit_content; //内容

    private TextView tv_red_package_price; //红包金额

    /**
     * Holds the workId of the chosen range as text; postcontent parses it back to an int and sends
     * it as typeId.
     */
    private String fanwei = "";
    private String address = "";
    /**
     * Coordinates are kept as strings and sent as they are; postcontent checks only Latitude for
     * emptiness.
     */
    private String Latitude = "";
    private String Longitude = "";
    /**
     * Comma-joined, URL-encoded addresses returned by the multi-upload; reset at the start of each
     * upload callback.
     */
    private String ossImageList = "";
    /**
     * URL-encoded address of the uploaded video thumbnail. It is filled asynchronously after a
     * video is picked, and postcontent sends whatever value it holds at submit time, empty if the
     * upload has not returned.
     */
    private String videoCover = "";
    /**
     * Red packet id as text from the POST_HONGBAO event; parsed to int on submit, with 0 meaning
     * none.
     */
    private String hongbao_id = "";

    /**
     * Range options shown by MyOptionPicker, built from the server's distance list.
     */
    List<ConfigDataBean> selectList = new ArrayList<>();
    /**
     * Local paths to upload, in selection order: compressed paths for images and real paths for
     * videos.
     */
    List<String> uploadList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_foot_point;
    }

    @Override
    protected boolean ifEventBusUse() {
        return true;
    }

    @Override
    protected void main() {
        // initView must run before initPopWindowData because the options callback writes tv_area.
        // initGrid02 creates mAdapter, which the add-picture listener reads for selectionData.
        initBase();
        initView();
        initPopWindowData();
        initGrid02();
    }

    private void initPopWindowData() {
        // Converts each server entry into an option whose id is the distance parsed with
        // Integer.parseInt, so each distance must be a numeric string. The first option becomes
        // the default; for example, a first entry with distance "500" sets fanwei to "500" and
        // shows its title.
        MyHttputils.getFootpointShowList(this, new MyHttputils.CommonCallback<List<FootsignDistance>>() {
            @Override
            public void callback(List<FootsignDistance> footsignDistanceList) {
                if (footsignDistanceList != null) {
                    selectList.clear();

                    for (int i = 0; i < footsignDistanceList.size(); i++) {
                        FootsignDistance bean = footsignDistanceList.get(i);
                        ConfigDataBean dataBean = new ConfigDataBean();
                        dataBean.setWorkId(Integer.parseInt(bean.getDistance()));
                        dataBean.setWorkName(bean.getTitle());
                        selectList.add(dataBean);
                    }


                    if (selectList.size() != 0) {
                        String selectItem = selectList.get(0).getWorkName();
                        fanwei = selectList.get(0).getWorkId() + "";
                        tv_area.setText(selectItem);
                    }

                }
            }
        });

        // Registers the picker callback once; each later selection overwrites fanwei and the range
        // label.
        MyOptionPicker.init(this, new MyOptionPicker.OptionPickCallback<ConfigDataBean>() {
            @Override
            public void callback(ConfigDataBean dataBean) {

                if (dataBean != null) {
                    String selectItem = dataBean.getWorkName();
                    fanwei = dataBean.getWorkId() + "";
                    tv_area.setText(selectItem);
                    Log.e("足签范围", "足签范围 selectItem-------==" + selectItem);
                }
            }
        });

    }


    /**
     * Runs on the main thread, so both branches can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.code == MessageEvent.POST_HONGBAO) {
            hongbao_id = (String) event.object;
            Log.e("发布红包", "红包ID====" + hongbao_id);
        }

        if (event.code == MessageEvent.GET_CURRENT_LOCATION) {
            Log.e("接收到消息", "postfootpointactivity 接收到 刷新定位事件 ");
            // The address is always replaced, but a latitude or longitude of exactly 0 is ignored,
            // so the previous coordinate stays in place.
            ShareLocation shareLocation = (ShareLocation) event.object;
            address = shareLocation.getAddress();

            if (shareLocation.getLatitude() != 0) {
                Latitude = shareLocation.getLatitude() + "";
            }

            if (shareLocation.getLongitude() != 0) {
                Longitude = shareLocation.getLongitude() + "";
            }

            tv_location.setText(address);

        }

    }


    private void initView() {
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_location = (TextView) findViewById(R.id.tv_location);
        edit_content = findViewById(R.id.edit_content);
        tv_red_package_price = findViewById(R.id.tv_red_package_price);
        View btn_select_app = findViewById(R.id.btn_select_area);
        btn_select_app.setOnClickListener(this);
        View btn_add_hongbao = findViewById(R.id.btn_add_hongbao);
        btn_add_hongbao.setOnClickListener(this);
        View btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // Seeds the address and coordinates from AppConfig, so a post can be sent even if no
        // location event ever arrives.
        tv_location.setText(AppConfig.getInstance().getAddress());

        address = AppConfig.getInstance().getAddress();
        Latitude = AppConfig.getInstance().getLat() + "";
        Longitude = AppConfig.getInstance().getLng() + "";

    }

    private void initGrid02() {
        RecyclerView mRecyclerView = findViewById(R.id.recycler);
        // Four columns with 8dp spacing; the third argument of GridSpacingItemDecoration is false,
        // so no outer edge spacing is added.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, 0, true, true, onAddPicClickListener, onDelPicClickListener);
        mAdapter.setSelectMax(MAX_NUM);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping an item opens a preview chosen by MIME type. Videos use the Android Q path when
        // present and the plain path otherwise. Audio uses the Android Q path only for content
        // URIs. Everything else opens the image preview at the tapped position.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(PostFootPointActivity.this).themeStyle(R.style.picture_default_style).externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(PostFootPointActivity.this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(PostFootPointActivity.this).themeStyle(R.style.picture_default_style).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).isNotPreviewDownload(true).imageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }


    private static final int REQUEST_CODE_CHOOSE_PICK = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the label, list and grid keep their previous
        // state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_POST_HONGBAO:
                    String money = data.getStringExtra("money");
                    tv_red_package_price.setText(money);
                    break;
                case REQUEST_CODE_CHOOSE_PICK:
                    // 图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        uploadList.clear();
                        for (LocalMedia media : selectList) {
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

                            final int mimeType = PictureMimeType.getMimeType(media.getMimeType());

                            switch (mimeType) {

                                case PictureConfig.TYPE_VIDEO:
                                    // Videos add their real path right away. The thumbnail is then
                                    // extracted and uploaded, and only when that upload returns a
                                    // non-empty URL is videoCover set, in encoded form.
                                    String videoPath = media.getRealPath();
                                    uploadList.add(videoPath);

                                    MyHttputils.getVideoThumb(this, videoPath, new MyHttputils.FileCallback() {
                                        @Override
                                        public void callback(File localImgFile) {
                                            if (localImgFile != null) {
                                                Log.e("图片选择", "视频封面 本地图片 =====" + localImgFile);
                                                UploadUtils.upload(PostFootPointActivity.this, localImgFile.getAbsolutePath(), new UploadUtils.StrCallback() {
                                                    @Override
                                                    public void callback(String imageUrl) {
                                                        if (imageUrl != null && imageUrl.length() > 0) {
                                                            Log.e("图片选择", "腾讯云返回地址 视屏封面 =====" + imageUrl);

                                                            videoCover = imageUrl;

                                                            if (!TextUtils.isEmpty(videoCover)) {
                                                                videoCover = EncodeUtils.urlEncode(videoCover);
                                                            }
                                                            Log.e("家庭版填写信息", "转义后2 videoCover===========" + videoCover);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });


                                    break;
                                // Audio items add nothing to uploadList, yet still appear in the
                                // grid.
                                case PictureConfig.TYPE_AUDIO:
                                    break;
                                default:
                                    // 图片
                                    String path = media.getCompressPath();
                                    uploadList.add(path);

                                    break;
                            }
                        }


                        Log.e("上传图片", "上传图片集合 uploadList======" + new Gson().toJson(uploadList));


                        //刷新页面
                        mAdapter.setList(selectList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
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
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtil.show("请先设置权限(拍照和相册)");
    }

    private void postcontent() {
        // The checks run in a fixed order and stop at the first failure: content, then location,
        // then range, each with its own toast.
        String content = edit_content.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("内容不能为空");
            return;
        }

        // The non-short-circuit | evaluates both sides; either an empty address or an empty
        // latitude blocks the post.
        if (TextUtils.isEmpty(address) | TextUtils.isEmpty(Latitude)) {
            ToastUtil.show("请选择地址");
            return;
        }

        if (TextUtils.isEmpty(fanwei)) {
            ToastUtil.show("请选择足签显示范围");
            return;
        }

        // The progress dialog is dismissed inside the postFootPoint callback, or when the upload
        // returns no addresses.
        Dialog dialog = ProgressUtil.createDialog(this, getResources().getString(R.string.post_tips));
        dialog.show();

        // With media, the post is sent only after the upload returns addresses. Without media, it
        // goes out at once with empty image and video lists.
        if (uploadList != null && uploadList.size() > 0) {
            Log.e("发布足签", "视频图片不为空  =====");

            UploadUtils.uploadMutiple(this, uploadList, new UploadUtils.StrListCallback<List<String>>() {
                @Override
                public void callback(List<String> paths) {
                    ossImageList = "";
                    if (paths != null && paths.size() > 0) {
                        Log.e("图片选择", "腾讯云返回地址 str =====" + new Gson().toJson(paths));
                        // Each returned address is URL-encoded and followed by a comma, then the
                        // trailing comma is removed. For example, addresses a and b give "a,b".
                        for (int i = 0; i < paths.size(); i++) {
                            String string = paths.get(i);

                            string = EncodeUtils.urlEncode(string);

                            Log.e("图片选择", "图片地址转码 string =====" + string);
                            ossImageList += string + ",";

                        }

                        if (ossImageList.endsWith(",")) {
                            ossImageList = ossImageList.substring(0, ossImageList.length() - 1);
                        }

                        Log.e("图片选择", "腾讯云返回地址 ossImageList =====" + ossImageList);

                        String imageList = "";
                        String videoList = "";

                        // 单个 .mp4 地址按视频发布，其余按图片发布
                        if (paths.size() == 1 && (paths.get(0).lastIndexOf(".mp4") > 0)) {
                            videoList = ossImageList;
                        } else {
                            imageList = ossImageList;
                        }


                        Log.e("图片选择", "腾讯云返回地址 imageList =====" + imageList + " ，videoList =====" + videoList + " ，hongbao_id =====" + hongbao_id);

                        // 0 is sent when no red packet was attached; otherwise hongbao_id must be
                        // numeric for parseInt.
                        int hongbao_id2 = 0;

                        if (!TextUtils.isEmpty(hongbao_id)) {
                            hongbao_id2 = Integer.parseInt(hongbao_id);
                        }

                        Log.e("图片选择", "腾讯云返回地址 imageList =====" + imageList + " ，videoList =====" + videoList);

                        // typeId carries the selected range; 200 applies only when fanwei is
                        // empty.
                        int typeId = 200;

                        if (!TextUtils.isEmpty(fanwei)) {
                            typeId = Integer.parseInt(fanwei);
                        }

                        MyHttputils.postFootPoint(PostFootPointActivity.this, typeId, hongbao_id2, imageList, videoList, videoCover, address, Longitude, Latitude, content, new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int code) {
                                // The dialog closes whatever the result code is. Only code 1
                                // broadcasts POST_ZUQIAN and finishes the screen; any other code
                                // leaves the form open for another try.
                                dialog.dismiss();

                                if (code == 1) {
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_ZUQIAN));

                                    finish();

                                }
                            }
                        });
                    } else {
                        // If the upload returns no addresses, nothing is posted and only the
                        // dialog is closed.
                        dialog.dismiss();
                    }
                }
            });
        } else {
            Log.e("发布足签", "视频图片为空  =====");

            int hongbao_id2 = 0;

            if (!TextUtils.isEmpty(hongbao_id)) {
                hongbao_id2 = Integer.parseInt(hongbao_id);
            }


            int typeId = 200;

            if (!TextUtils.isEmpty(fanwei)) {
                typeId = Integer.parseInt(fanwei);
            }
            String videoList = "";
            String imageList = "";


            // Same request as the media branch, with empty lists; videoCover is still passed as it
            // stands.
            MyHttputils.postFootPoint(PostFootPointActivity.this, typeId, hongbao_id2, imageList, videoList, videoCover, address, Longitude, Latitude, content, new MyHttputils.IntegerCallback() {
                @Override
                public void callback(int code) {
                    dialog.dismiss();

                    if (code == 1) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_ZUQIAN));

                        finish();

                    }
                }
            });
        }


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_select_area:

                // Options are pushed to the picker before it is shown. The picker opens only when
                // options exist, and the keyboard is hidden first so it does not cover the picker.
                MyOptionPicker.setdata("选择足签显示范围", selectList);
                if (selectList != null && selectList.size() > 0) {
                    MyUtils.hideKeyBoard(tv_area, this);

                    MyOptionPicker.show();
                }
                break;

            case R.id.btn_add_hongbao:
                // Opens the red packet screen tagged with source "footsign" and for_id "0"; the
                // amount comes back through REQUEST_CODE_POST_HONGBAO.
                Intent intent = new Intent(this, PostHongbaoActivity.class);
                intent.putExtra("source", "footsign");
                intent.putExtra("for_id", "0");
                startActivityForResult(intent, REQUEST_CODE_POST_HONGBAO);
                break;

            case R.id.btn_submit:
                //发送按钮
                postcontent();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // UploadUtils.release() runs after the base teardown when the screen is destroyed.
        UploadUtils.release();
    }
}
