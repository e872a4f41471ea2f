/*
 * Lets the user write a text post with optional images or one video, a category and an optional
 * location, and submit it. main() builds the views, the media grid and the category popup,
 * requests the category list, and seeds the location fields from AppConfig. Afterwards, location
 * events, the location picker result and the gallery result update the shared fields: address,
 * coordinates, uploadList and videoCover. On submit, postcontent() validates the text, uploads any
 * queued files, joins the returned URLs and calls postXYQ; on success code 1 it posts an EventBus
 * event and finishes with the chosen category index. Gallery and location actions check
 * permissions through EasyPermissions first and resume in onPermissionsGranted.
 */
package com.obtarel.im.main_gaoxiao;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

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
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.adapter_nine.FullyGridLayoutManager;
import com.obtarel.im.adapter_nine.GridImageAdapter;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.SchoolWallCategory;
import com.obtarel.im.model.ShareLocation;
import com.obtarel.im.service.LocationService;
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

/**
 * 发布校园墙
 */
public class PostXiaoyuanqiangActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    private String TAG = "PostXiaoyuanqiangActivity";

    private View btn_select_type;
    private TextView tv_type;
    private TextView tv_location;
    private EditText edit_content;
    private SwitchView btn_switch;

    private PopupWindow popWindow;

    /**
     * Filled by getTitles and also used as the popup adapter's data, so a popup row position is an
     * index into this list.
     */
    private List<SchoolWallCategory> titles = new ArrayList<>(); //校园墙分类集合

    /**
     * Set to 1 only after location permission is confirmed and the switch is turned on;
     * postcontent reads it to decide whether to send the location or blank it.
     */
    private int isOpenLocation = 0; //是否开启坐标 0=关闭 1=开启

    /**
     * Removes the path at the same index from uploadList, which assumes uploadList holds one path
     * per grid item in the same order. Negative or out-of-range positions are ignored.
     */
    private GridImageAdapter.onDelPicClickListener onDelPicClickListener = new GridImageAdapter.onDelPicClickListener() {
        @Override
        public void onDelPicClick(int position) {
            if (position >= 0) {
                if (uploadList != null && !uploadList.isEmpty()) {
                    if (uploadList.size() > position) {
                        uploadList.remove(position);
                        Log.e(TAG, uploadList.toString());
                    }
                }
            }
        }
    };

    /**
     * The add tile goes through the camera and storage permission check before the gallery opens.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            checkCameraAndAlbum();
        }
    };

    private GridImageAdapter mAdapter; //图片选择适配器
    /**
     * The last gallery result, also handed to the grid adapter as its full list.
     */
    private List<LocalMedia> paths; //选择的图片集合

    /**
     * Rebuilt on each submit as the comma-joined, URL-encoded upload results.
     */
    private String ossImageList = ""; //上传后的图片集合地址
    /**
     * URL-encoded cover URL. It is reset on every gallery result and filled asynchronously once
     * the thumbnail upload returns.
     */
    private String videoCover = ""; //视频封面地址

    private String xiaoyaunqiangMode = "4"; // 分类id
    /**
     * Index of the chosen category in titles, returned to the caller as the "type" extra. It stays
     * 0 if the user never picks, which matches the first category that getTitles preselects.
     */
    private int type = 0;

    private SimpleAdapter3<SchoolWallCategory> recycleAdapter_pop = null;

    private static final int REQUEST_CODE_SELECT_LOCATION = 9932; //选择位置请求码
    /**
     * Local files to upload: compressed paths for images and real paths for videos. Audio items
     * are never added.
     */
    List<String> uploadList = new ArrayList<>();

    /**
     * Only the first location event is applied, so later periodic events do not overwrite the
     * cached or picked location.
     */
    private boolean isFirstIn = true;//是否首次收到定位
    /**
     * Coordinates are kept as strings; postcontent sets them to "0" when location is off.
     */
    private String Latitude = ""; //纬度
    private String Longitude = ""; //经度
    private String address = ""; //地址


    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_xiaoyuanqiang;
    }

    @Override
    protected boolean ifEventBusUse() {
        return true;
    }

    /**
     * showPopwindow must run before getTitles so that recycleAdapter_pop exists when the category
     * callback arrives. Without it, the first category would not be preselected and tv_type would
     * stay unset.
     */
    @Override
    protected void main() {

        initBase();
        initView();
        initGrid02();

        showPopwindow();

        getTitles();

        // Seeds the location from the cached AppConfig values; the first GET_CURRENT_LOCATION
        // event or the picker result replaces them.
        tv_location.setText(AppConfig.getInstance().getAddress());
        address = AppConfig.getInstance().getAddress();
        Latitude = "" + AppConfig.getInstance().getLat();
        Longitude = "" + AppConfig.getInstance().getLng();
    }



    /**
     * A non-empty response replaces titles and preselects the first entry. A null or empty
     * response keeps the current list and the default category id.
     */
    private void getTitles() {
        MyHttputils.getSchoolWallCategoryLists(PostXiaoyuanqiangActivity.this, new MyHttputils.CommonCallback<List<SchoolWallCategory>>() {
            @Override
            public void callback(List<SchoolWallCategory> bean) {
                Log.e("新闻标题列表", "新闻标题列表 ========" + new Gson().toJson(bean));
                if (bean != null && bean.size() > 0) {
                    titles.clear();
                    titles.addAll(bean);
                    if (recycleAdapter_pop != null) {
                        recycleAdapter_pop.setData(titles);
                        // Preselecting index 0 means a submit without opening the popup still
                        // sends an id from the fetched list.
                        xiaoyaunqiangMode = titles.get(0).getId();
                        tv_type.setText(titles.get(0).getName());
                        recycleAdapter_pop.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread, so it can update tv_location directly. Only GET_CURRENT_LOCATION is
     * handled, and its payload is cast to ShareLocation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        if (msg.code == MessageEvent.GET_CURRENT_LOCATION) {
            Log.e("接收到消息", "接收到 刷新定位事件 每两秒刷新一次最新消息------------");
            ShareLocation mylocation = (ShareLocation) msg.object;
            if (isFirstIn) {
                // Flips the flag to false so that every later event is ignored.
                isFirstIn = !isFirstIn;
                address = mylocation.getAddress();
                tv_location.setText(address);
                Latitude = "" + mylocation.getLatitude();
                Longitude = "" + mylocation.getLongitude();
                Log.e("地图定位", "onLocationChanged Latitude====" + mylocation.getLatitude());
                Log.e("地图定位", "onLocationChanged Longitude====" + mylocation.getLongitude());
            }
        }
    }

    private void initView() {

        btn_select_type = findViewById(R.id.btn_select_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_location = (TextView) findViewById(R.id.tv_location);
        edit_content = (EditText) findViewById(R.id.edit_content);
        btn_switch = (SwitchView) findViewById(R.id.btn_switch);
        // Turning the switch on does not set isOpenLocation itself; checkLocation sets it, either
        // at once or after the permission result.
        btn_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                checkLocation();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                // Forces the switch off and stops postcontent from sending the location.
                view.toggleSwitch(false);
                isOpenLocation = 0;
            }
        });
        findViewById(R.id.btn_select_type).setOnClickListener(this);
        findViewById(R.id.btn_location).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }


    public static final int MAX_NUM = 9;

    /**
     * Sets up a 4-column grid with 8dp spacing and a limit of MAX_NUM items. Tapping a tile
     * previews it with a viewer chosen by its MIME type.
     */
    private void initGrid02() {
        RecyclerView recyclerView = findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                                ScreenUtils.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, 0,
                true,
                true,
                onAddPicClickListener,
                onDelPicClickListener);
        mAdapter.setSelectMax(MAX_NUM);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            // Guards against taps on an empty list.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mediaType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(PostXiaoyuanqiangActivity.this).themeStyle(R.style.picture_default_style).externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath())
                                ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(PostXiaoyuanqiangActivity.this)
                                .externalPictureAudio(PictureMimeType.isContent(media.getPath())
                                        ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(PostXiaoyuanqiangActivity.this).themeStyle(R.style.picture_default_style) // xml设置主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });

    }


    /**
     * Passing the adapter's current items as selectionData keeps earlier picks checked, so the
     * result holds the whole selection. The result arrives in onActivityResult with request code
     * 1001.
     */
    private void openAlbum() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .isPreviewImage(true)
                .selectionMode(PictureConfig.MULTIPLE) // 是否多选
                .isCamera(true) // 是否显示拍照按钮
                .isCompress(true) // 是否压缩
                .isEnableCrop(false)
                .isWithVideoImage(false) // 视频可跟图片一起显示
                .hideBottomControls(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .cutOutQuality(90) // 裁剪输出质量
                .minimumCompressSize(100) // 小于100kb的图片不压缩
                .queryMaxFileSize(10f) // 只查多少M以内的图片、视频、音频  单位M
                .maxSelectNum(MAX_NUM) // 最大图片选择数量 int
                .selectionData(mAdapter.getData())
                .minSelectNum(1)
                .maxVideoSelectNum(1) // 视频最大选择数量
                .minVideoSelectNum(1) // 视频最小选择数量
                .forResult(1001); //结果回调onActivityResult code
    }

    /**
     * Flow: validate the content, settle the location fields, show a progress dialog, then either
     * upload the media and post, or post at once.
     */
    private void postcontent() {

        final String content = edit_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("内容不能为空");
            return;
        }
        if (isOpenLocation == 1) {
            // With location on, a non-empty address and latitude are required before anything is
            // sent.
            if (TextUtils.isEmpty(address) | TextUtils.isEmpty(Latitude)) {
                ToastUtil.show("请选择地址");
                return;
            }
        } else if (isOpenLocation == 0) {
            // With location off, the server receives an empty address and coordinates of "0".
            address = "";
            Latitude = "0";
            Longitude = "0";
        }

        // The dialog is dismissed in each server callback and when the upload returns no URLs.
        final Dialog dialog = ProgressUtil.createDialog(PostXiaoyuanqiangActivity.this, getResources().getString(R.string.post_tips));
        dialog.show();

        if (uploadList != null && uploadList.size() > 0) {
            UploadUtils.uploadMutiple(PostXiaoyuanqiangActivity.this, uploadList, new UploadUtils.StrListCallback<List<String>>() {
                @Override
                public void callback(List<String> strings) {
                    // Cleared first so a repeated submit does not append to the previous result.
                    ossImageList = "";
                    if (strings != null && strings.size() > 0) {
                        Log.e("图片选择", "腾讯云返回地址 str =====" + new Gson().toJson(strings));
                        // Example: returned URLs a and b give "a," then "a,b,", and the trailing
                        // comma is cut at the next step, leaving "a,b".
                        for (int i = 0; i < strings.size(); i++) {
                            final String string = EncodeUtils.urlEncode(strings.get(i));
                            Log.e("图片选择", "图片地址转码 string =====" + string);
                            ossImageList = ossImageList + string + ",";
                        }
                        if (ossImageList.endsWith(",")) {
                            ossImageList = ossImageList.substring(0, ossImageList.length() - 1);
                        }
                        String imgs = "";
                        String videos = "";
                        // A single result whose raw URL contains ".mp4" after its first character
                        // is sent as a video; any other result is sent as images.
                        if (strings.size() == 1 && strings.get(0).lastIndexOf(".mp4") > 0) { //视频
                            videos = ossImageList;
                        } else {
                            imgs = ossImageList;
                        }
                        // videoCover holds whatever the separate cover upload has stored by the
                        // time of submit, and it is empty until that upload completes. It is sent
                        // only with a video post.
                        MyHttputils.postXYQ(PostXiaoyuanqiangActivity.this, xiaoyaunqiangMode, imgs, videos, TextUtils.isEmpty(videos) ? "" : videoCover, address, Longitude, Latitude, content, new MyHttputils.IntegerCallback() {
                            @Override
                            public void callback(int code) {
                                dialog.dismiss();
                                // Only code 1 counts as success. Any other code just closes the
                                // dialog, so the user stays on the form and can retry.
                                if (code == 1) {
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_XIAOYUANQIANG));
                                    // Reuses the launching intent to return the category index to
                                    // the caller.
                                    Intent intent = getIntent();
                                    intent.putExtra("type", type);
                                    PostXiaoyuanqiangActivity.this.setResult(RESULT_OK, intent);
                                    PostXiaoyuanqiangActivity.this.finish();
                                }
                            }
                        });
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            // Without media, the image, video and cover fields are all sent empty.
            MyHttputils.postXYQ(PostXiaoyuanqiangActivity.this, xiaoyaunqiangMode, "", "", "", address, Longitude, Latitude, content, new MyHttputils.IntegerCallback() {
                @Override
                public void callback(int code) {
                    dialog.dismiss();
                    if (code == 1) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.POST_XIAOYUANQIANG));
                        Intent intent = getIntent();
                        intent.putExtra("type", type);
                        PostXiaoyuanqiangActivity.this.setResult(RESULT_OK, intent);
                        PostXiaoyuanqiangActivity.this.finish();
                    }
                }
            });
        }
    }

    private void Popdismiss() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    /**
     * Builds the category popup once; onClick only shows it.
     */
    private void showPopwindow() {
        // The PopupWindow is focusable, touchable outside and given a transparent background so
        // that a tap outside closes it. Clipping is disabled so it may extend past the screen
        // edge.
        //设置contentView
        View contentView = View.inflate(this, R.layout.pop_select_xiaoyuanqiang, null);
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        RecyclerView recycler = contentView.findViewById(R.id.recycler);
        initPopRecycleview(recycler);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(dw);

        popWindow.setClippingEnabled(false);

    }

    /**
     * Builds the popup list with a plain vertical layout and zero spacing, bound to
     * recycleAdapter_pop.
     */
    private void initPopRecycleview(RecyclerView view) {
        view.setNestedScrollingEnabled(false);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapter_pop = new SimpleAdapter3<SchoolWallCategory>(R.layout.item_post_xiaoyuanqiang) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, SchoolWallCategory model) {
                if (model.getName() != null) {
                    holder.setText(R.id.tv_title, model.getName());
                }
                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is written at each bind, below, from the holder's adapter
                        // position, so the click resolves the row that is currently bound.
                        int position = (int) v.getTag();
                        SchoolWallCategory model = titles.get(position);
                        // type and xiaoyaunqiangMode change together, so the id sent and the index
                        // returned always refer to the same category.
                        type = position;
                        xiaoyaunqiangMode = model.getId();
                        tv_type.setText(model.getName());
                        Popdismiss();
                    }
                });
                layout01.setTag(holder.getAdapterPosition());
            }
        }.bindRecyclerView(view);
    }


    /**
     * Only RESULT_OK results are handled: the location picker and the gallery (1001).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_LOCATION) {
                // The picker returns a ShareLocation as a JSON string, and its title is used as
                // the address.
                if (data.getStringExtra("json") != null) {
                    String result = data.getStringExtra("json");
                    ShareLocation mylocation = new Gson().fromJson(result, ShareLocation.class);
                    address = mylocation.getTitle();
                    Latitude = mylocation.getLatitude() + "";
                    Longitude = mylocation.getLongitude() + "";
                    if (mylocation.getTitle() != null) {
                        tv_location.setText(mylocation.getTitle());
                    }
                }
            } else if (requestCode == 1001) {
                paths = PictureSelector.obtainMultipleResult(data);
                if (paths != null && paths.size() > 0) {
                    // 返回结果包含已选中的全部媒体，重新生成上传列表
                    uploadList.clear();
                    // Reset together with uploadList so that a cover from a deselected video is
                    // not sent.
                    videoCover = "";
                    for (LocalMedia media : paths) {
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
                        int pictureType = PictureMimeType.getMimeType(media.getMimeType());
                        switch (pictureType) {
                            case PictureConfig.TYPE_VIDEO: // 视频
                                // Videos upload from their real path, while images upload from
                                // their compressed path because compression is enabled in
                                // openAlbum.
                                String video_path = media.getRealPath();
                                uploadList.add(video_path);

                                // The cover is made and uploaded asynchronously. videoCover stays
                                // empty until both steps finish, and a failed step leaves it
                                // empty.
                                MyHttputils.getVideoThumb(PostXiaoyuanqiangActivity.this, video_path, new MyHttputils.FileCallback() {
                                    @Override
                                    public void callback(File file) {
                                        if (file != null) {
                                            Log.e("图片选择", "视频封面 本地图片 =====" + file);
                                            UploadUtils.upload(PostXiaoyuanqiangActivity.this, file.getAbsolutePath(), new UploadUtils.StrCallback() {
                                                @Override
                                                public void callback(String str) {
                                                    if (str != null && str.length() > 0) {
                                                        Log.e("图片选择", "腾讯云返回地址 视屏封面 =====" + str);
                                                        videoCover = str;
                                                        if (!TextUtils.isEmpty(videoCover)) {
                                                            videoCover = EncodeUtils.urlEncode(videoCover);
                                                        }
                                                        Log.e("家庭版填写信息", "转义后 videoCover===========" + videoCover);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                                break;
                            // Audio is shown in the grid but never added to uploadList.
                            case PictureConfig.TYPE_AUDIO: // 音频

                                break;
                            default: // 图片
                                String image_path = media.getCompressPath();
                                uploadList.add(image_path);
                                break;
                        }
                    }
                    Log.e("上传图片", "上传图片集合 uploadList======" + new Gson().toJson(uploadList));
                    // The adapter takes the whole new selection, matching the rebuilt uploadList.
                    mAdapter.setList(paths);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_type:
                if (MyUtils.checkDeviceHasNavigationBar(PostXiaoyuanqiangActivity.this)) {
                    MyUtils.getNavigationBarHeight(PostXiaoyuanqiangActivity.this);
                }
                // Shows the popup below the type button, shifted 100dp left and aligned to the
                // end.
                popWindow.showAsDropDown(btn_select_type, -MyUtils.dp2px(100), 0, Gravity.END);
                break;
            case R.id.btn_location:
                // The location picker opens only while the location switch is on.
                if (isOpenLocation == 1) {
                    Intent intent = new Intent(PostXiaoyuanqiangActivity.this, LocationListActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATION);
                }
                break;
            case R.id.btn_submit:
                postcontent();
                break;
        }
    }

    /**
     * Asks for coarse and fine location. If both are already held, the switch turns on at once;
     * otherwise the request result comes back to onPermissionsGranted or onPermissionsDenied with
     * RC_LOCATION.
     */
    private void checkLocation() {
        String[] perms = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            isOpenLocation = 1;
            btn_switch.toggleSwitch(true);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "开启瞭望塔位置显示，需要获取定位权限，是否前往开启", RC_LOCATION, perms);
        }
    }

    /**
     * These request codes let the shared permission callbacks tell location requests from gallery
     * requests.
     */
    public static final int RC_LOCATION = 4003;
    public static final int RC_CAMERA_ALBUM = 4013;

    /**
     * Needs storage and camera access because openAlbum enables the camera button. If they are
     * held, the gallery opens at once; otherwise it opens from onPermissionsGranted.
     */
    private void checkCameraAndAlbum() {
        String[] perms = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            openAlbum();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "选择手机图片需要访问手机相机和存储权限", RC_CAMERA_ALBUM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions sort it into onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_LOCATION) { //定位
            // On a location grant, starts LocationService before turning the switch on.
            startService(new Intent(this, LocationService.class));
            btn_switch.toggleSwitch(true);
            isOpenLocation = 1;
        }

        if (requestCode == RC_CAMERA_ALBUM) {
            openAlbum();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_LOCATION) {
            ToastUtil.show("请先开启定位权限");
            // A refusal turns the switch back off, keeping isOpenLocation at 0.
            btn_switch.toggleSwitch(false);
            isOpenLocation = 0;
        }

        if (requestCode == RC_CAMERA_ALBUM) {
            ToastUtil.show("请先开启相机和存储权限");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the upload helper after the activity itself is torn down.
        UploadUtils.release();
    }
}
