/*
 * Runs the one-to-one chat screen. It reads the chat partner from the launch intent, builds a
 * ChatRoomViewHolder inside the container view and routes each of the holder's toolbar actions to
 * a permission check and then to a picker or sender. Pickers started through ProcessImageUtil
 * return by callback. Other screens return through onActivityResult, keyed by request code, and
 * their results are handed back to the holder's send methods. Keyboard and popup heights both
 * become the root view's bottom margin. release() tears down the helpers and nulls them, and it
 * runs on close, on back when there is no holder, and in onDestroy.
 */
package com.obtarel.im.im_chart.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.dialog.permission.OverlaysPermissionDialog;
import com.obtarel.im.edit_image.FileUtil;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.im_chart.utils.KeyBoardHeightChangeListener;
import com.obtarel.im.im_chart.utils.KeyBoardHeightUtil;
import com.obtarel.im.im_chart.view_holder.ChatRoomActionListener;
import com.obtarel.im.im_chart.view_holder.ChatRoomViewHolder;
import com.obtarel.im.main_jiating.PostSingleHongbaoActivity;
import com.obtarel.im.model.ShareLocation;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.photopicker.SelectModel;
import com.obtarel.im.photopicker.intent.PhotoPickerIntent;
import com.obtarel.im.utils.ActivityResultCallback;
import com.obtarel.im.utils.ImageResultCallback;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ProcessImageUtil;
import com.obtarel.im.utils.ProcessResultUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ChatRoomActivity extends BaseActivity implements KeyBoardHeightChangeListener,EasyPermissions.PermissionCallbacks{
    /**
     * Static, so the most recent forward call sets it for every instance; main passes it to the
     * view holder when the screen is built.
     */
    public static String home_type = "";
    /**
     * Used as the EasyPermissions request code for the location permission request made in
     * checkCameraAndPhotosPermission.
     */
    public static final int RC_CAMERA_AND_PHOTOS01 = 4001;
    /**
     * Request code for the red packet screen; its result is read in onActivityResult and sent
     * through sendRedPack.
     */
    private static final int REQUEST_CODE_POST_SINGLE_HONGBAO = 3889;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;

    private ViewGroup mContianer;
    private ViewGroup mRoot;
    private ChatRoomViewHolder mChatRoomViewHolder;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;
    private ProcessImageUtil mImageUtil;
	private ProcessResultUtil mProcessResultUtil;
    private boolean mPaused;//是否处于暂停状态，如果处于暂停状态，则不执行KeyBoardHeightUtil的回调
    /**
     * Passes the partner as a Parcelable under "userBean"; main reads it before checking
     * "userJson".
     */
    public static void forward(Context context, UserBean userBean, String home, boolean isAddFriend) {
    	home_type = home;
    	Log.e("home_type", "ChatRoomActivity.forword  home_type=="+home_type);
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("follow", isAddFriend);
        context.startActivity(intent);
    }
    /**
     * Passes the partner as a JSON string under "userJson", which main parses into a UserBean with
     * Gson.
     */
    public static void forward(Context context, String userBean, String home, boolean isAddFriend) {
    	home_type = home;
    	Log.e("home_type", "ChatRoomActivity.forword  home_type=="+home_type);
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("userJson", userBean);
    	Log.e("解析userbean", "接受到的 json=="+userBean);
        intent.putExtra("follow", isAddFriend);
        context.startActivity(intent);
    }
    /**
     * Also passes index; main defaults it to 0, and only index 0 starts the keyboard height
     * listener.
     */
    public static void forward(Context context, String userBean, String home, boolean isAddFriend,int index) {
    	home_type = home;
    	Log.e("home_type", "ChatRoomActivity.forword  home_type=="+home_type);
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("userJson", userBean);
    	Log.e("解析userbean", "接受到的 json=="+userBean);
        intent.putExtra("follow", isAddFriend);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
    
    /**
     * Stays null when neither extra parses to a user, and main then returns before building any
     * views or helpers.
     */
    UserBean userBean = null;
    private int index = 0;
    
    /**
     * The three checks are independent ifs run on the main thread; the refresh and reload calls
     * are skipped once release has nulled the holder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if(event.code == MessageEvent.DELETE_FRIEND) {
        	Log.e("切换气象站", "接收到 删除好友事件");
        		finish();
        }
        if(event.code == MessageEvent.MODIFY_USER_REMARKS) {
        	Log.e("切换气象站", "接收到修改好友备注事件 chatroom----");
        	if(mChatRoomViewHolder != null){
        		mChatRoomViewHolder.refreshName();
        	}
        }
        if(event.code == MessageEvent.LINGQU_HONGBAO) {
        	Log.e("切换气象站", "接收到领取红包事件");
        	if(mChatRoomViewHolder != null){
        		mChatRoomViewHolder.loadData();
        	}
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected boolean ifEventBusUse() {
        return true;
    }
    @Override
    protected void main() {
		mProcessResultUtil = new ProcessResultUtil(this);
        Intent intent = getIntent();
        if(intent.getParcelableExtra("userBean") != null){
        	userBean =(UserBean) intent.getParcelableExtra("userBean");
        }
        if(intent.getStringExtra("userJson") != null){
        	String json = intent.getStringExtra("userJson");
        	userBean = new Gson().fromJson(json, UserBean.class);
        	Log.e("解析userbean", "解析出 json=="+json+" ,userbean=="+new Gson().toJson(userBean));
        }

        Log.e("进入单人聊天", "ChatRoomActivity userBean="+new Gson().toJson(userBean));
    	if(userBean == null){
    		return;
    	}
        // "follow" defaults to false when the extra is missing and is handed to the view holder
        // unchanged.
        boolean isAddFriend = intent.getBooleanExtra("follow", false);
        index = intent.getIntExtra("index", 0);
        
        mRoot = (ViewGroup) findViewById(R.id.root);
        mContianer = (ViewGroup) findViewById(R.id.container);
        Log.e("进入单人聊天", "ChatRoomActivity userBean="+new Gson().toJson(userBean));
        // mContianer receives the holder's views; mRoot is kept apart because its margin follows
        // the keyboard and it also serves as the image parent view.
        mChatRoomViewHolder = new ChatRoomViewHolder(mContext,mContianer,userBean,home_type,0, isAddFriend,index);
        mChatRoomViewHolder.refreshName();
        mChatRoomViewHolder.setActionListener(new ChatRoomActionListener() {
            @Override
            public void onCloseClick() {
                // superBackPressed releases the helpers before the default back handling, so the
                // holder sees refreshLastMessage before it is released.
                superBackPressed();
                Log.e("退出页面", "退出页面=");
                finish();
            }
            @Override
            public void onPopupWindowChanged(int height) {
                onKeyBoardChanged(height);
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
                        if(mChatRoomViewHolder != null){
                        	mChatRoomViewHolder.clickVoiceRecord();
                        }
                    }
                });
			}
			@Override
			public void onVideoClick() {
				// On API 23 and up without overlay permission the user sees a dialog first; on
				// older versions, or when the permission is already granted, the storage check and
				// video chooser start at once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.canDrawOverlays(ChatRoomActivity.this)) {
						OverlaysPermissionDialog dialog = new OverlaysPermissionDialog(ChatRoomActivity.this);
						// Confirming opens the system overlay settings for this package, and the
						// result comes back under REQUEST_CODE_VIDEO_CHOOSE_WINDOW. Cancelling goes on
						// without the overlay permission.
						dialog.setOnConfirmClickListener(() -> {
							//引导用户开启权限
							startActivityForResult(
									new Intent(
											Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
											Uri.parse("package:" + getPackageName())),
									REQUEST_CODE_VIDEO_CHOOSE_WINDOW);
						});
						dialog.setOnCancelClickListener(() -> {
							//拍摄视频和选择视频
							checkVideoReadWritePermissions();
						});
						dialog.show();
					} else {
						//拍摄视频和选择视频
						checkVideoReadWritePermissions();
					}
				} else {
					//拍摄视频和选择视频
					checkVideoReadWritePermissions();
				}

			}


			@Override
			public void onVideoVoiceClick() {
				// Confirming sends the user to overlay settings, and the return under
				// REQUEST_CODE_VOICE_WINDOW adds a microphone and storage check before
				// sendVideoVoice. The cancel path and the direct paths call sendVideoVoice
				// straight away.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.canDrawOverlays(ChatRoomActivity.this)) {
						OverlaysPermissionDialog dialog = new OverlaysPermissionDialog(ChatRoomActivity.this);
						dialog.setOnConfirmClickListener(() -> {
							//引导用户开启权限
							startActivityForResult(
									new Intent(
											Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
											Uri.parse("package:" + getPackageName())),
									REQUEST_CODE_VOICE_WINDOW);
						});
						dialog.setOnCancelClickListener(() -> {
							if(mChatRoomViewHolder != null){
								mChatRoomViewHolder.sendVideoVoice();
							}
						});
						dialog.show();
					} else {
						if(mChatRoomViewHolder != null){
							mChatRoomViewHolder.sendVideoVoice();
						}
					}
				} else {
					if(mChatRoomViewHolder != null){
						mChatRoomViewHolder.sendVideoVoice();
					}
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
				// Same flow as the voice call above; the settings return comes under
				// REQUEST_CODE_VIDEO_WINDOW and leads to sendVideoAuto.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.canDrawOverlays(ChatRoomActivity.this)) {
						OverlaysPermissionDialog dialog = new OverlaysPermissionDialog(ChatRoomActivity.this);
						dialog.setOnConfirmClickListener(() -> {
							//引导用户开启权限
							startActivityForResult(
									new Intent(
											Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
											Uri.parse("package:" + getPackageName())),
									REQUEST_CODE_VIDEO_WINDOW);
						});
						dialog.setOnCancelClickListener(() -> {
							if(mChatRoomViewHolder != null){
								mChatRoomViewHolder.sendVideoAuto();
							}
						});
						dialog.show();
					} else {
						if(mChatRoomViewHolder != null){
							mChatRoomViewHolder.sendVideoAuto();
						}
					}
				} else {
					if(mChatRoomViewHolder != null){
						mChatRoomViewHolder.sendVideoAuto();
					}
				}

			}


		});
		// The listener is set before the holder is attached and loads data, so any action raised
		// during loading already has a handler.
		mChatRoomViewHolder.addToParent();
		mChatRoomViewHolder.loadData();
		//图片处理
		mImageUtil = new ProcessImageUtil(this);
		mImageUtil.setImageResultCallback(new ImageResultCallback() {


			@Override
			public void beforeCamera() {

			}

			@Override
			public void onSuccess(File file) {
				// A camera photo is not sent directly. It opens the edit screen with a fresh
				// output path, and onActivityResult sends that path when REQUEST_IMAGE_EDIT_SINGLE
				// returns OK.
				String inputPath = file.getAbsolutePath();

				mEditSavedPath = FileUtil.createRandomSavePath();
				MyUtils.tuya(ChatRoomActivity.this, inputPath, mEditSavedPath, REQUEST_IMAGE_EDIT_SINGLE);
			}

			@Override
			public void onFailure() {

			}
		});
		// Watches the content view to measure the soft keyboard and reports to
		// onKeyBoardHeightChanged on this activity.
		mKeyBoardHeightUtil = new KeyBoardHeightUtil(mContext, findViewById(android.R.id.content), this);
		// The 500 ms delay runs after main returns; the null check covers a release that happened
		// during the wait.
		if(index == 0){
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
     * Sets the root's bottom margin to the given height, e.g. 830 px of keyboard lifts the chat
     * area by 830 px and 0 puts it back. The cast needs mRoot's parent to give FrameLayout params,
     * and the scroll keeps the newest message in view.
     */
    private void onKeyBoardChanged(int height) {
    	Log.e("软键盘高度", "onKeyBoardChanged keyboardHeight="+height);
        if (mRoot == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
        params.setMargins(0, 0, 0, height);
        mRoot.setLayoutParams(params);
        if (mChatRoomViewHolder != null) {
            mChatRoomViewHolder.scrollToBottom();
        }
    }

    @Override
    public void onBackPressed() {
    	Log.e("按下返回键", "chatRoomActivity");
        if (mChatRoomViewHolder != null) {
            mChatRoomViewHolder.back();
        } else {
            superBackPressed();
        }
    }

    /**
     * refreshLastMessage runs before the holder's own release, while it still holds its state.
     * Nulling the fields makes a later call, such as onDestroy after a close, skip every step.
     */
    private void release() {
        if (mKeyBoardHeightUtil != null) {
            mKeyBoardHeightUtil.release();
        }
        if (mChatRoomViewHolder != null) {
        	mChatRoomViewHolder.refreshLastMessage();
            mChatRoomViewHolder.release();
        }
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        mKeyBoardHeightUtil = null;
        mChatRoomViewHolder = null;
        mImageUtil = null;
    }

    private void superBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void onKeyBoardHeightChanged(int type, int keyboardHeight) {
        if (mPaused) {
            return;
        }
        // 键盘关闭且弹出窗口正在显示时，不调整高度
        if (keyboardHeight == 0 && mChatRoomViewHolder != null && mChatRoomViewHolder.isPopWindowShowed()) {
            return;
        }
        onKeyBoardChanged(keyboardHeight);
    }

    @Override
    public boolean isSoftInputShowed() {
        if (mKeyBoardHeightUtil != null) {
            return mKeyBoardHeightUtil.isSoftInputShowed();
        }
        return false;
    }

    /**
     * ====================== 权限申请 ========================
     */
    /**
     * 申请 读 写 权限
     */
    private void checkFilePermissions() {
        // With no image util, because main returned early or release ran, the file action does
        // nothing.
        if (mImageUtil == null) {
            return;
        }
        mImageUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                .permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                forwardChooseFile();
            }
        });
    }

    /**
     * 申请 读 写 权限
     */
    private void checkReadWritePermissions() {
        if (mImageUtil == null) {
            return;
        }
        mImageUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                .permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                forwardChooseImage();
            }
        });
    }

	/**
	 * Allows up to 9 photos minus those already in mPhotoList, e.g. 2 held leaves 7. The result
	 * returns under REQUEST_CODE_PICK_PHOTO and goes to album.
	 */
	private void selectPhoto() {
		ArrayList<String> selectedPhotos = new ArrayList<>();
		int size = 9 - mPhotoList.size();
		PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
		intent.setSelectModel(SelectModel.MULTI);
		intent.setShowCarema(false); // 是否显示拍照
		intent.setMaxTotal(size); // 最多选择照片数量
		intent.setSelectedPaths(selectedPhotos); // 已选中的照片地址， 用于回显选中状态
		intent.setLoadVideo(false);
		startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
	}

	/**
	 * 拍摄视频和选择视频需要 开启权限
	 */
	private void checkVideoReadWritePermissions() {
		if (mImageUtil == null) {
			return;
		}
		mImageUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
				.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
			@Override
			public void run() {
				forwardChooseVideo();
			}
		});
	}
	/**
	 * The chooser answers through the util's callback, not onActivityResult. Duration falls back
	 * to 0 when "videoDuration" is absent, and the path and duration go to sendVideo together.
	 */
	private void forwardChooseVideo() {
		if (mImageUtil == null) {
			return;
		}
		Intent intent = new Intent(mContext, VideoChooseActivity.class);
		mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
			@Override
			public void onSuccess(Intent intent) {
				if (intent != null) {
					String videoPath = intent.getStringExtra("videoPath");
					long duration = intent.getLongExtra("videoDuration",0);
					Log.v("tags", "imagePath--" + videoPath);
					if (mChatRoomViewHolder != null) {
						mChatRoomViewHolder.sendVideo(videoPath,duration);
					}
				}
			}
		});
	}

    /**
     * The picked path goes through the same edit screen as camera photos, and the sending happens
     * later in onActivityResult.
     */
    private void forwardChooseImage() {
        if (mImageUtil == null) {
            return;
        }

		Intent intent = new Intent(mContext, ChatChooseImageActivity.class);
		mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
			@Override
			public void onSuccess(Intent intent) {
				if (intent != null) {
					String inputPath = intent.getStringExtra("selectedImagePath");

					mEditSavedPath = FileUtil.createRandomSavePath();
					MyUtils.tuya(ChatRoomActivity.this, inputPath, mEditSavedPath, REQUEST_IMAGE_EDIT_SINGLE);
				}
			}
		});
    }

	/*选择文件*/
	private void forwardChooseFile() {
		chooseFile();
	}

	private static final int UPLOAD_FILE_REQUEST = 3882;
	/**
	 * Any MIME type is accepted; CATEGORY_OPENABLE limits choices to items that can be opened as a
	 * stream. ACTION_GET_CONTENT is used below KitKat and ACTION_OPEN_DOCUMENT from API 19 on, and
	 * the Uri comes back under UPLOAD_FILE_REQUEST.
	 */
	public void chooseFile() {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		}
		startActivityForResult(intent, UPLOAD_FILE_REQUEST);
	}

    public static final int REQUEST_IMAGE_EDIT_SINGLE = 3568;// 单张选择图片编辑
	public static final int REQUEST_CODE_VOICE_WINDOW = 10;
	public static final int REQUEST_CODE_VIDEO_WINDOW = 20;
	public static final int REQUEST_CODE_VIDEO_CHOOSE_WINDOW = 30;

    /**
     * Set just before the edit screen opens and read when it returns; a second edit started before
     * the first returns replaces it.
     */
    private String mEditSavedPath;
    private ArrayList<String> mPhotoList = new ArrayList<>();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


		// Every request code handled below must stay distinct: 2, 3568, 3882, 3889, 10, 20 and 30.
		// Pickers started through mImageUtil are answered by their own callbacks instead.
		if (resultCode == RESULT_OK) {
		    // The "select_result_Original" flag chooses between sending the originals and
		    // compressing them in album.
		    if(requestCode == REQUEST_CODE_PICK_PHOTO){
				if(data!=null) {
					boolean selectImgOriginal = data.getBooleanExtra("select_result_Original", false);
					album(data.getStringArrayListExtra("select_result"), selectImgOriginal);
				}else{
					ToastUtil.show("选择失败");
			  }
			}

			// 图片编辑结果回调
			if (requestCode == REQUEST_IMAGE_EDIT_SINGLE) {

				// Sends the path stored before the edit screen opened; nothing is read from data
				// here.
				if (mChatRoomViewHolder != null) {
					mChatRoomViewHolder.sendImage(mEditSavedPath);
				}
			}
			if(requestCode == REQUEST_CODE_POST_SINGLE_HONGBAO) {
				Log.e("发送红包", "onactivityresult json=="+data.getExtras());
				if(data != null) {
					String title = data.getStringExtra("title");
					String content_text = data.getStringExtra("content_text");
					data.getStringExtra("content");
					
					String id = data.getStringExtra("hongbao_id");
					String money = data.getStringExtra("money");
					Log.e("发送红包", "单聊 money=="+money);
					// An empty or missing money value counts as a failed red packet and shows a
					// toast instead of sending.
					if(!TextUtils.isEmpty(money)) {
						if (mChatRoomViewHolder != null) {
							mChatRoomViewHolder.sendRedPack(title, id, "单个红包", money,content_text);
						}
					} else {

						ToastUtil.show(WordUtil.getString(R.string.im_get_redpack_failed));
					}
				}
			}
			// The content Uri is turned into a file system path with MyUtils.getPath, and only a
			// file that exists is sent, with an empty second argument.
			if(requestCode == UPLOAD_FILE_REQUEST) {
				String json = String.valueOf(data.getExtras());
				
				Uri result = data.getData();
				
				String realPath = MyUtils.getPath(mContext, result);
				Log.e("选择文件", "文件存在 jso===="+json+" , result=="+result+" , realPath=="+realPath);
				File file = new File(realPath);
				if(file.exists()) {
					if (mChatRoomViewHolder != null) {
						mChatRoomViewHolder.sendFile(file,"");
					}
				} else {
					Log.e("选择文件", "文件不存在");
				}
			}
		}

		// The overlay settings screen is not relied on to return RESULT_OK, so these three requests
		// are handled outside that check. The call goes ahead whether or not the overlay
		// permission was granted.
		if(REQUEST_CODE_VOICE_WINDOW == requestCode){
			checkVoiceRecordPermission(new Runnable() {
				@Override
				public void run() {
					if(mChatRoomViewHolder != null){
						mChatRoomViewHolder.sendVideoVoice();
					}else{
						return;
					}
				}
			});

		}
		if (REQUEST_CODE_VIDEO_CHOOSE_WINDOW == requestCode) {
			//拍摄视频和选择视频
			checkVideoReadWritePermissions();
		}
		if (REQUEST_CODE_VIDEO_WINDOW == requestCode) {
			if(mChatRoomViewHolder != null){
				mChatRoomViewHolder.sendVideoAuto();
			}else{
				return;
			}
		}
    }

    /**
     * 相册回调
     */
    private void album(ArrayList<String> obtainResult, boolean selectImgOriginal) {

        if (selectImgOriginal) {

            // 原图发送
            Log.e("zq", "原图发送，不压缩，开始发送");
            for (int j = 0; j < obtainResult.size(); j++) {
                if (mChatRoomViewHolder != null) {
                    mChatRoomViewHolder.sendImage(obtainResult.get(j));
                }
            }
            Log.e("zq", "原图发送，不压缩，发送结束");
        } else {

            // 压缩发送
			List<String> noComporessfileList = new ArrayList<>();
			for (int i =0;i<obtainResult.size();i++) {
				boolean isPicturePic = false;
				List<String> suffixWhiteList= Arrays.asList("jpg","jpeg","png","webp");
				for (int j = 0;j<suffixWhiteList.size();j++) {
					String suffixPic=suffixWhiteList.get(j);
					if(obtainResult.get(i).endsWith(suffixPic)){
						isPicturePic = true;
						break;
					}
				}
				// e.g. [a.jpg, b.gif, c.png] puts b.gif here; it is sent at once, and a.jpg and
				// c.png go on to Luban.
				if(!isPicturePic){
					noComporessfileList.add(obtainResult.get(i));
				}
			}

			if(noComporessfileList.size()>0) {
				for (String file : noComporessfileList) {
					Log.e("图片编辑", "图片编辑 ,不压缩 file----" + file);
					if (mChatRoomViewHolder != null) {
						mChatRoomViewHolder.sendImage(file);
					}
				}
			}
			// Changes the caller's list in place, so from here on obtainResult holds only the
			// paths given to Luban, and its size is the target count in sendWhenAllDone.
			obtainResult.removeAll(noComporessfileList);
			List<File> compressfileList = new ArrayList<>();
            // ignoreBy(100) tells Luban to leave files below 100 KB as they are; each file still
            // reports through onSuccess or onError.
            Luban.with(this)
                    .load(obtainResult)
                    .ignoreBy(100)

                    .setCompressListener(new OnCompressListener() {
                        // Counts failed files so the batch can still finish when some compressions
                        // fail.
                        private int failedCount = 0;

                        @Override
                        public void onStart() {
                            // 压缩开始前调用，可以在方法内启动 loading UI
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            Log.e("图片编辑", "图片编辑 ,压缩后 file----" + file);
							// Compressed results are collected as File objects and later sent with
							// sendImage2, not the path-based sendImage.
							compressfileList.add(file);
							sendWhenAllDone();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            failedCount++;
                            ToastUtil.show("图片压缩失败");
                            sendWhenAllDone();
                        }

						// The compressed batch is sent only when the number of callbacks
						// equals the number of images handed to Luban, so nothing is sent
						// while some are still pending. Images that failed are left out.
						private void sendWhenAllDone() {
							// e.g. three images with two successes and one error gives 2 + 1 == 3,
							// and the two compressed files are sent; at 2 of 3 nothing is sent
							// yet.
							if(compressfileList.size() + failedCount ==  obtainResult.size()){
								Log.e("图片编辑", "接收完毕-------------------");
								for (File data : compressfileList) {
									Log.e("图片编辑", "图片编辑 ,压缩hou data----" + data);
									if (mChatRoomViewHolder != null) {
										mChatRoomViewHolder.sendImage2(data);
									}
								}
							}
						}
                    }).launch();
        }
    }

    /**
     * 相机发送
     */
    private void takePhoto() {
        // The captured file comes back through the onSuccess callback set in main, which opens the
        // edit screen.
        if (mImageUtil != null) {
            mImageUtil.getImageByCamera(false);
        }
    }


    //开启指定的定位权限
    private void checkCameraAndPhotosPermission(int REQUEST_CODE, int NO_PERMISSIONS_REQUEST_CODE) {
        // Asks for coarse and fine location plus phone state. When all are held the location
        // screen opens at once. Otherwise EasyPermissions asks with REQUEST_CODE, and since
        // onPermissionsGranted does nothing, the screen opens only when the action is used again.
        String[] perms;
        perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                ,Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            forwardLocation();
        } else {
            //参数 1：上下文  ; 2:提示文本  ; 3：请求权限的requestCode  ; 4:权限数组
            EasyPermissions.requestPermissions(this, "需要定位权限", REQUEST_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denied request, whatever its code, shows this same toast.
        ToastUtil.show("请先设置权限(拍照和相册)");
    }
    /**
     * Location goes through checkCameraAndPhotosPermission with RC_CAMERA_AND_PHOTOS01 as the
     * request code.
     */
    private void checkLocationPermission() {
        checkCameraAndPhotosPermission(RC_CAMERA_AND_PHOTOS01, 1001);
    }

    /**
     * The returned JSON is parsed into a ShareLocation, and the address is the title and the map
     * cover joined by "。". It is sent only when latitude and longitude are both above 0, e.g. 31.2
     * and 121.5; a value of 0 or below shows the failure toast.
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
		            String jsonLocation = intent.getStringExtra("json");
		            String cover = intent.getStringExtra("mapcover");
		        	Log.e("发送定位", "发送定位 返回结果 json==0"+jsonLocation);

		            ShareLocation l= new Gson().fromJson(jsonLocation, ShareLocation.class);
		            double latitude = l.getLatitude();
		            double longitude = l.getLongitude();
		            String address = l.getTitle()+"。"+cover;

		            if (latitude > 0 && longitude > 0 && !TextUtils.isEmpty(address)) {
		                if (mChatRoomViewHolder != null) {
		                    mChatRoomViewHolder.sendLocation(latitude, longitude, 15, address);
		                }
		            } else {

		                ToastUtil.show(WordUtil.getString(R.string.im_get_location_failed));
		            }
		        }
			}
		});
    }

    /**
	 * 发送单个红包
	 */
	private void forwardRedPack(){
		// The partner's ysx_no goes to the red packet screen, and its result returns under
		// REQUEST_CODE_POST_SINGLE_HONGBAO.
		Log.e("发送红包", "发送单个红包界面  =====");
		mContext.startActivityForResult(new Intent(mContext, PostSingleHongbaoActivity.class)
				.putExtra("ysx_no", userBean.getYsx_no()), REQUEST_CODE_POST_SINGLE_HONGBAO);
	}
    /**
     * ====================== 分割线，权限申请 ========================
     */

    /**
     * 语音输入
     */
    private void checkVoiceRecordPermission(Runnable runnable) {
        // Asks for storage and microphone together, and the given runnable is handed to the util
        // to run after the request. Nothing happens when the util is null.
        if (mImageUtil == null) {
            return;
        }
        mImageUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, runnable);
    }

    private void openVoiceInputDialog() {
        // The dialog gets the live holder reference, which is null after release.
        ChatVoiceInputDialog dialog = new ChatVoiceInputDialog();
        dialog.setChatRoomViewHolder(mChatRoomViewHolder);
        dialog.show(getSupportFragmentManager(), "ChatVoiceInputDialog");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set after the default pause handling so keyboard callbacks that come while the screen is
        // in the background are ignored.
        mPaused = true;
        if (mChatRoomViewHolder != null) {
            mChatRoomViewHolder.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag lets keyboard height changes move the root margin again.
        mPaused = false;
        if (mChatRoomViewHolder != null) {
            mChatRoomViewHolder.onResume();
        }
    }
}
