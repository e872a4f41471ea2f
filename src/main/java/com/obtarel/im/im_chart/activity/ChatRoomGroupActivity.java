/*
 * Hosts a group chat screen that works as a bridge between the chat view holder and the rest of
 * the app. The forward overloads pack a user as JSON into the launch Intent, and main() parses it
 * back and builds a ChatRoomGroupViewHolder. main() then wires the holder's actions to permission
 * checks and child screens. Results from those screens, whether through mImageUtil callbacks or
 * onActivityResult, feed the holder's send methods. Soft keyboard heights lift the root view
 * through a bottom margin, and EventBus events rename, reload or close the screen. release() tears
 * everything down and nulls the fields, so a second call from onDestroy does nothing.
 */
package com.obtarel.im.im_chart.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.edit_image.FileUtil;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.im_chart.utils.RongImMessageUtil;
import com.obtarel.im.im_chart.utils.KeyBoardHeightChangeListener;
import com.obtarel.im.im_chart.utils.KeyBoardHeightUtil;
import com.obtarel.im.im_chart.view_holder.ChatRoomActionListener;
import com.obtarel.im.im_chart.view_holder.ChatRoomGroupViewHolder;
import com.obtarel.im.main_jiating.PostHongbaoActivity;
import com.obtarel.im.model.ShareLocation;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.utils.ActivityResultCallback;
import com.obtarel.im.utils.MyHttputils.CommonCallback;
import com.obtarel.im.utils.ImageResultCallback;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ProcessImageUtil;
import com.obtarel.im.utils.ProcessResultUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.WordUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Gets keyboard heights from KeyBoardHeightUtil and EasyPermissions results; only the location
 * request goes through EasyPermissions, while the other permission checks go through mImageUtil.
 */
public class ChatRoomGroupActivity extends BaseActivity implements KeyBoardHeightChangeListener, EasyPermissions.PermissionCallbacks {

    private ChatRoomGroupActivity instance;

    /**
     * Request code given to EasyPermissions for the location permissions; onPermissionsDenied
     * compares against it to choose which toast to show.
     */
    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;

    private ViewGroup mRoot;
    private ViewGroup mContianer;

    private ChatRoomGroupViewHolder mChatRoomGroupViewHolder;
    private ProcessImageUtil mImageUtil;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;
    /**
     * Set in onPause and cleared in onResume; onKeyBoardHeightChanged reads it so height reports
     * while paused never move the layout.
     */
    private boolean mPaused;
    /**
     * Output path chosen just before the edit screen is launched; onActivityResult sends this path
     * on REQUEST_IMAGE_EDIT, so only one edit can be pending at a time, and a second launch
     * overwrites the first path.
     */
    private String mEditSavedPath;

    /**
     * Request codes for screens started directly on this Activity, unlike pickers started through
     * mImageUtil, which answer via callbacks.
     */
    private static final int REQUEST_IMAGE_EDIT = 3888;
    private static final int UPLOAD_FILE_REQUEST2 = 3883;
    private static final int REQUEST_CODE_POST_GROUP_HONGBAO = 3887;

    /**
     * Assigned in main() and cleared in onDestroy only while it still points at that same screen,
     * so destroying an older screen leaves a newer screen's reference in place.
     */
    private static ChatRoomGroupActivity sInstance;

    /**
     * Returns whatever sInstance holds; the double-checked block under the class lock fills it
     * only when it is empty.
     */
    public static ChatRoomGroupActivity getInstance() {
        if (sInstance == null) {
            synchronized (RongImMessageUtil.class) {
                if (sInstance == null) {
                    sInstance = new ChatRoomGroupActivity();
                }
            }
        }
        return sInstance;
    }

    /**
     * Serializes the UserBean with Gson into the "userBean" extra, and main() deserializes it, so
     * only fields Gson writes reach the screen; "follow" is later handed to the holder.
     */
    public static void forward(Context context, String home_type, UserBean userBean,boolean ischange) {
        Intent intent = new Intent(context, ChatRoomGroupActivity.class);

        String jso = new Gson().toJson(userBean);
        Log.e("解析userbean","接受到的 jso=="+jso);

        intent.putExtra("userBean", jso);
        intent.putExtra("home_type", home_type);
        intent.putExtra("follow", ischange);
        context.startActivity(intent);
    }

    /**
     * Takes JSON that has already been serialized; if it is null, Gson returns null in main() and
     * the screen stops before building any views.
     */
    public static void forward(Context context, String home_type, String jso,boolean ischange) {
        Intent intent = new Intent(context, ChatRoomGroupActivity.class);
        intent.putExtra("userBean", jso);
        intent.putExtra("home_type", home_type);
        intent.putExtra("follow", ischange);
        context.startActivity(intent);
    }

//    带index
    public static void forward(Context context, String home_type, String jso,boolean ischange,int index) {
        // main() reads "index" with a default of 0, and only index 0 starts keyboard height
        // tracking.
        Intent intent = new Intent(context, ChatRoomGroupActivity.class);
        intent.putExtra("userBean", jso);
        intent.putExtra("home_type", home_type);
        intent.putExtra("index", index);
        intent.putExtra("follow", ischange);
        context.startActivity(intent);
    }

    /**
     * Static, so it outlives the screen; only the overload below sets it, main() calls it with 1,
     * and it stays set, so later launches through any overload call it again.
     */
    static CommonCallback mCommonCallback;

    public static void forward(Context context, String home_type, UserBean userBean,boolean ischange ,CommonCallback commonCallback) {
        mCommonCallback=commonCallback;
        Intent intent = new Intent(context, ChatRoomGroupActivity.class);
        String jso = new Gson().toJson(userBean);
        Log.e("解析userbean","接受到的 jso=="+jso);
        intent.putExtra("userBean", jso);
        intent.putExtra("home_type", home_type);
        intent.putExtra("follow", ischange);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onMessageEvent(MessageEvent event) {

        // The event codes are checked one after another rather than with else-if; both name events
        // expect a String payload and pass it to refreshName.
        if (event.code == MessageEvent.CHATROOM_REFRESH_NAME) {
            Log.e("切换气象站", "接收到修改好友备注事件");
            String id = (String) event.object;
            if (mChatRoomGroupViewHolder != null) {
                mChatRoomGroupViewHolder.refreshName(id);
            }
        }

        if (event.code == MessageEvent.MODIFY_GROUP_NAME) {
            Log.e("切换气象站", "接收到修改好友备注事件");
            String id = (String) event.object;
            if (mChatRoomGroupViewHolder != null) {
                mChatRoomGroupViewHolder.refreshName(id);
            }
        }

        if (event.code == MessageEvent.DELETE_GROUP) {
            Log.e("切换气象站", "接收到修改好友备注事件");
            // DELETE_GROUP expects a Long payload; the cast unboxes it, so any other payload type
            // throws ClassCastException before finish() runs.
            long id = (long) event.object;
            finish();
        }

        // After a red pack is claimed, the whole conversation is reloaded so the holder shows the
        // updated state.
        if (event.code == MessageEvent.LINGQU_HONGBAO) {
            Log.e("切换气象站", "接收到领取红包事件");
            if (mChatRoomGroupViewHolder != null) {
                mChatRoomGroupViewHolder.loadData();
            }
        }
    }


    private int index;
    /**
     * Defaults to "" so it is never null; forwardRedPack compares it with "1", and it also goes to
     * the holder.
     */
    private String home_type = "";
    private ProcessResultUtil mProcessResultUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected boolean ifEventBusUse() {
        return true;
    }

    /**
     * Filled in main(); forwardRedPack reads getYsx_no() from it, which is safe because the action
     * listener is only installed after the null check below.
     */
    UserBean userBean = null;

    @Override
    protected void main() {
        // Registered before parsing, so sInstance points here even when the early return below
        // leaves the screen without a holder.
        sInstance = this;
        mProcessResultUtil = new ProcessResultUtil(this);

        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);

        String jso = intent.getStringExtra("userBean");
        userBean = new Gson().fromJson(jso, UserBean.class);
        Log.e("解析userbean", "解析出 jso==" + jso + ", userbean==" + new Gson().toJson(userBean));

        if (intent.getStringExtra("home_type") != null) {
            home_type = intent.getStringExtra("home_type");
        }

        Log.e("进入单人聊天", "ChatRoomActivity userBean=" + new Gson().toJson(userBean));

        // With no user, no holder, keyboard util or image util is created, and every later
        // callback guards against those nulls.
        if (userBean == null) {
            return;
        }

        boolean follow = intent.getBooleanExtra("follow", false);

        mRoot = (ViewGroup) findViewById(R.id.root);
        mContianer = (ViewGroup) findViewById(R.id.container);

        Log.e("进入群聊天", "ChatRoomGroupActivity userBean=" + new Gson().toJson(userBean));

        // The holder is built into mContianer with the fixed argument 0, the follow flag and the
        // index, but its view is attached only later, by addToParent().
        mChatRoomGroupViewHolder = new ChatRoomGroupViewHolder(mContext, home_type, mContianer, userBean, 0, follow, index);
        mChatRoomGroupViewHolder.refreshName();
        // Each holder action maps to a permission check or a screen launch in this Activity, so
        // the holder itself never starts activities or asks for permissions.
        mChatRoomGroupViewHolder.setActionListener(new ChatRoomActionListener() {
            @Override
            public void onCloseClick() {
                // superBackPressed releases everything and runs the default back handling, and
                // finish() closes the screen in any case.
                superBackPressed();
                finish();
            }

            @Override
            public void onPopupWindowChanged(int keyboardHeight) {
                // A height reported by the holder's popup window reuses the same bottom-margin
                // path as the soft keyboard.
                onKeyBoardChanged(keyboardHeight);
            }

            @Override
            public void onChooseImageClick() {

                checkReadWritePermissions();
            }

            @Override
            public void onCameraClick() {
                takePhoto();
            }

            @Override
            public void onVoiceInputClick() {
                // Voice-to-text input and voice recording share one permission check that includes
                // RECORD_AUDIO; only the follow-up Runnable differs.
                checkVoiceRecordPermission(new Runnable() {
                    @Override
                    public void run() {
                        openVoiceInputDialog();
                    }
                });
            }

            @Override
            public void onFileClick() {
                checkFilePermissions();
            }

            @Override
            public void onLocationClick() {

                checkLocationPermission();
            }

            @Override
            public void onVoiceClick() {
                checkVoiceRecordPermission(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatRoomGroupViewHolder != null) {
                            mChatRoomGroupViewHolder.clickVoiceRecord();
                        }
                    }
                });
            }

            @Override
            public void onVideoClick() {
                checkVideoReadWritePermissions();

            }

            @Override
            public void onVideoVoiceClick() {
                if (mChatRoomGroupViewHolder != null) {
                    mChatRoomGroupViewHolder.sendVideoVoice();
                }
            }

            @Override
            public void onRedPackClick() {
                forwardRedPack();
            }

            @Override
            public ViewGroup getImageParentView() {
                return mRoot;
            }

            @Override
            public void onVideoAutoClick() {
                if (mChatRoomGroupViewHolder != null) {
                    mChatRoomGroupViewHolder.sendVideoAuto();
                }
            }
        });

        // Fires after the listener is in place and before data is loaded; the value 1 is the only
        // one sent from here.
        if (mCommonCallback != null) {
            mCommonCallback.callback(1);
        }

        // addToParent runs before loadData, so loaded messages have a view hierarchy to land in.
        mChatRoomGroupViewHolder.addToParent();
        mChatRoomGroupViewHolder.loadData();
        mImageUtil = new ProcessImageUtil(this);

        // Camera photos follow the same path as gallery picks: a random save path is made,
        // MyUtils.tuya is started with REQUEST_IMAGE_EDIT, and onActivityResult then sends the
        // saved file.
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void onSuccess(File file) {
                String filePath = file.getAbsolutePath();
                mEditSavedPath = FileUtil.createRandomSavePath();
                MyUtils.tuya(ChatRoomGroupActivity.this, filePath, mEditSavedPath, REQUEST_IMAGE_EDIT);

            }

            @Override
            public void beforeCamera() {
            }

            @Override
            public void onFailure() {
            }
        });
        // Watches the content view and reports to onKeyBoardHeightChanged below.
        mKeyBoardHeightUtil = new KeyBoardHeightUtil(mContext, findViewById(android.R.id.content), this);
        // For index 0, tracking starts 500 ms later; the null check covers a release that happens
        // before the delay ends. For other index values the util is built but never started here.
        if (index == 0) {
            mRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mKeyBoardHeightUtil != null) {
                        mKeyBoardHeightUtil.start();
                    }
                }
            }, 500);
        }
    }

    /**
     * Moves the keyboard height into the root's bottom margin, for example 800 px lifts the chat
     * 800 px and 0 puts it back, then scrolls to the newest message; the cast requires mRoot's
     * parent to lay it out with FrameLayout params.
     */
    private void onKeyBoardChanged(int keyboardHeight) {
        Log.e("软键盘高度", "onKeyBoardChanged keyboardHeight=" + keyboardHeight);
        if (mRoot != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
            params.setMargins(0, 0, 0, keyboardHeight);
            mRoot.setLayoutParams(params);
            if (mChatRoomGroupViewHolder != null) {
                mChatRoomGroupViewHolder.scrollToBottom();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The holder decides what back does, for example closing its own panels; only when there
        // is no holder does the default back handling run.
        Log.e("按下返回键", "chatRoomActivity");
        if (mChatRoomGroupViewHolder != null) {
            mChatRoomGroupViewHolder.back();
        } else {
            superBackPressed();
        }
    }

    /**
     * Order matters: the holder records its last message before it is released. Nulling the fields
     * afterwards makes a repeat call, such as onCloseClick followed by onDestroy, a no-op.
     */
    private void release() {
        if (mKeyBoardHeightUtil != null) {
            mKeyBoardHeightUtil.release();
        }
        if (mChatRoomGroupViewHolder != null) {
            mChatRoomGroupViewHolder.refreshLastMessage();
            mChatRoomGroupViewHolder.release();
        }
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        mKeyBoardHeightUtil = null;
        mChatRoomGroupViewHolder = null;
        mImageUtil = null;
    }

    private void superBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        release();
        super.onDestroy();
    }

    @Override
    public void onKeyBoardHeightChanged(int keyDownHeight, int keyboardHeight) {
        // Heights are ignored while paused. A zero height is also dropped while the holder's popup
        // is showing, so the layout stays raised under the popup instead of falling back down.
        if (mPaused) {
            return;
        }
        if (keyboardHeight == 0) {
            if (mChatRoomGroupViewHolder != null && mChatRoomGroupViewHolder.isPopWindowShowed()) {
                return;
            }
        }
        onKeyBoardChanged(keyboardHeight);
    }

    @Override
    public boolean isSoftInputShowed() {
        // Returns false once release() has nulled the util.
        if (mKeyBoardHeightUtil != null) {
            return mKeyBoardHeightUtil.isSoftInputShowed();
        }
        return false;
    }

    /**
     * 检查权限
     */
    private void checkReadWritePermissions() {
        if (mImageUtil == null) {
            return;
        }
        // Hands the storage permissions and the follow-up Runnable to mImageUtil. The three
        // storage checks here differ only in the picker they open afterwards.
        mImageUtil.requestPermissions(new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new Runnable() {
                    @Override
                    public void run() {
                        forwardChooseImage();
                    }
                });
    }

    private void checkVideoReadWritePermissions() {
        if (mImageUtil == null) {
            return;
        }
        mImageUtil.requestPermissions(new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new Runnable() {
                    @Override
                    public void run() {
                        forwardChooseVideo();
                    }
                });
    }


    private void checkFilePermissions() {
        if (mImageUtil == null) {
            return;
        }
        mImageUtil.requestPermissions(new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new Runnable() {
                    @Override
                    public void run() {
                        forwardChooseFile();
                    }
                });
    }

    private void forwardChooseVideo() {
        if (mImageUtil == null) {
            return;
        }
        // VideoChooseActivity answers with "videoPath" and "videoDuration", and a missing duration
        // becomes 0.
        mImageUtil.startActivityForResult(new Intent(mContext, VideoChooseActivity.class), new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent != null) {

                    String imagePath = intent.getStringExtra("videoPath");
                    long videoDuration = intent.getLongExtra("videoDuration", 0);
                    Log.v("tags", "imagePath--" + imagePath);

                    if (mChatRoomGroupViewHolder != null) {
                        mChatRoomGroupViewHolder.sendVideo(imagePath, videoDuration);
                    }
                }
            }
        });
    }


    private void forwardChooseImage() {
        if (mImageUtil == null) {
            return;
        }
        // A picked image is not sent directly; it first goes through the same edit step as camera
        // photos.
        mImageUtil.startActivityForResult(new Intent(mContext, ChatChooseImageActivity.class), new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent != null) {
                    String imagePath = intent.getStringExtra("selectedImagePath");
                    mEditSavedPath = FileUtil.createRandomSavePath();
                    MyUtils.tuya(ChatRoomGroupActivity.this, imagePath, mEditSavedPath, REQUEST_IMAGE_EDIT);
                }
            }
        });
    }

    private void forwardChooseFile() {
        chooseFile();
    }


    /**
     * Opens a picker for any MIME type, using GET_CONTENT below API 19 and OPEN_DOCUMENT from 19
     * on; the result arrives under UPLOAD_FILE_REQUEST2, and if no app can handle the Intent the
     * exception is only logged.
     */
    public void chooseFile() {
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");

            if (Build.VERSION.SDK_INT < 19) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            }

            startActivityForResult(intent, UPLOAD_FILE_REQUEST2);
        } catch (ActivityNotFoundException ex) {
            Log.e("选择文件", ex.getMessage());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_EDIT) {
                if (mChatRoomGroupViewHolder != null) {
                    // Sends the path that was chosen when the edit screen was launched, not
                    // anything from data.
                    mChatRoomGroupViewHolder.sendImage(mEditSavedPath);
                }
            }

            if (requestCode == REQUEST_CODE_POST_GROUP_HONGBAO) {
                Log.e("发送红包", "onactivityresult json==" + data.getExtras());

                if (data != null) {
                    String title = data.getStringExtra("title");
                    String content_text = data.getStringExtra("content_text");
                    String hong_bao_id = data.getStringExtra("hongbao_id");
                    String twomoney = data.getStringExtra("money");

//                    发送群组红包
                    Log.e("发送红包", "群聊红包 money==" + twomoney);
                    // An empty or missing "money" extra shows a failure toast; otherwise the
                    // holder sends the red pack with the fixed label "群发红包" alongside the returned
                    // title, id and text.
                    if (!TextUtils.isEmpty(twomoney)) {
                        if (mChatRoomGroupViewHolder != null) {
                            mChatRoomGroupViewHolder.sendRedPack(title, hong_bao_id, "群发红包", twomoney, content_text);
                        }
                    } else {
                        ToastUtil.show(WordUtil.getString(R.string.im_get_redpack_failed));
                    }
                }
            }


            if (requestCode == UPLOAD_FILE_REQUEST2) {

                String json = String.valueOf(data.getExtras());

                // The returned Uri is turned into a file path by MyUtils.getPath; the file is
                // sent, with an empty second argument, only if it exists on disk, otherwise only a
                // log line is written.
                Uri result = data.getData();
                String picturePath = MyUtils.getPath(mContext, result);

                Log.e("选择文件", "文件存在 jso====" + json + " , result==" + result + " , realPath==" + picturePath);

                File fileA = new File(picturePath);
                if (fileA.exists()) {
                    if (mChatRoomGroupViewHolder != null) {

                        mChatRoomGroupViewHolder.sendFile(fileA, "");
                    }
                } else {
                    Log.e("选择文件", "文件不存在");
                }
            }
        }
    }

    /**
     * 选择拍照
     **/
    private void takePhoto() {
        // The captured photo comes back through the ImageResultCallback set in main(), which
        // starts the edit step.
        if (mImageUtil != null) {
            mImageUtil.getImageByCamera(false);
        }
    }

    /**
     * Asks for coarse location, fine location and phone state. If all are already held, the
     * location picker opens at once; otherwise EasyPermissions asks using the code passed as call.
     */
    private void checkCameraAndPhotosPermission(int call, int videocall) {
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            forwardLocation();
        } else {
            EasyPermissions.requestPermissions(this, "需要定位权限", call, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which reports back through
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty, so a grant from the location prompt does not open the picker; the next tap finds the
     * permissions held and opens it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The toast is chosen by request code: the location request code gets the first message,
        // and any other code gets the second.
        if (RC_CAMERA_AND_PHOTOS01 == requestCode) {
            ToastUtil.show("请先开启存储和访问手机状态权限");
        } else {
            ToastUtil.show("请先设置权限(拍照和相册)");
        }
    }

    private void checkLocationPermission() {
        checkCameraAndPhotosPermission(RC_CAMERA_AND_PHOTOS01, 1001);
    }

    /**
     * The location screen returns "json", which is parsed as a ShareLocation, and "mapcover"; the
     * address sent is the title, then "。", then mapcover.
     */
    private void forwardLocation() {
        if (mImageUtil == null) {
            return;
        }
        Intent intent = new Intent(mContext, Location2Activity.class);
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent != null) {
                    String json = intent.getStringExtra("json");
                    String mapcover = intent.getStringExtra("mapcover");

                    Log.e("发送定位", "发送定位 返回结果 json==0" + json);
                    ShareLocation shareLocation = new Gson().fromJson(json, ShareLocation.class);
                    double lat = shareLocation.getLatitude();
                    double lng = shareLocation.getLongitude();
                    String address = shareLocation.getTitle() + "。" + mapcover;
                    // Only positive coordinates pass: for example latitude 30.5 with longitude
                    // 114.3 is sent, while longitude -0.1 or a missing coordinate read as 0 shows
                    // the failure toast.
                    if (lat > 0 && lng > 0 && !TextUtils.isEmpty(address)) {

                        if (mChatRoomGroupViewHolder != null) {
                            mChatRoomGroupViewHolder.sendLocation(lat, lng, 15, address);
                        }

                    } else {
                        ToastUtil.show(WordUtil.getString(R.string.im_get_location_failed));
                    }
                }
            }
        });
    }


    private void forwardRedPack() {

        String source = "another";
        // home_type "1" sends source "homelibrary", and every other value, including "", sends
        // "another"; for_id carries the user's ysx_no.
        if ("1".equals(home_type)) {
            source = "homelibrary"; //家园
        }

        Log.e("发送红包", "发送红包界面  source=====" + source + " ，for_id==" + userBean.getYsx_no());

        // The reply comes back under REQUEST_CODE_POST_GROUP_HONGBAO in onActivityResult.
        mContext.startActivityForResult(new Intent(mContext, PostHongbaoActivity.class).putExtra("source", source).putExtra("for_id", userBean.getYsx_no()), REQUEST_CODE_POST_GROUP_HONGBAO);


    }


    private void checkVoiceRecordPermission(Runnable runnable) {
        if (mImageUtil == null) {
            return;
        }
        // Storage permissions plus RECORD_AUDIO; the caller's Runnable is handed to mImageUtil
        // unchanged.
        mImageUtil.requestPermissions(new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO},
                runnable);
    }

    /**
     * 打开录音输入(语音转文字)对话框
     */
    private void openVoiceInputDialog() {
        ChatVoiceInputDialog textInputDialog = new ChatVoiceInputDialog();
        // The dialog gets the current holder, which it receives even when the holder is null after
        // release.
        textInputDialog.setChatRoomViewHolder(mChatRoomGroupViewHolder);
        textInputDialog.show(getSupportFragmentManager(), "ChatVoiceInputDialog");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set after super.onPause, so keyboard reports stop counting once the screen is in the
        // background.
        mPaused = true;
        if (mChatRoomGroupViewHolder != null) {
            mChatRoomGroupViewHolder.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on resume, so keyboard height changes move the layout again and the holder
        // resumes.
        mPaused = false;
        if (mChatRoomGroupViewHolder != null) {
            mChatRoomGroupViewHolder.onResume();
        }
    }


}
