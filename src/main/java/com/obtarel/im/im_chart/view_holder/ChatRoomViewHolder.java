/*
 * The constructor inflates the chat and the more panel, routes every button to onClick and
 * registers for incoming IM messages and on the default EventBus. The owner then calls
 * setActionListener, addToParent, loadData and refreshName, and must call release to undo those
 * registrations. mMessages is the list given to the adapter, and each change to it, whether a
 * history load, an incoming message or a send, is followed by a notify call. Taps on the more
 * panel become ChatRoomActionListener calls, and the activity answers through the sendX methods.
 */
package com.obtarel.im.im_chart.view_holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.audio_recard.RecardUtils;
import com.obtarel.im.im_chart.model.SendMessageEvent;
import com.obtarel.im.im_chart.utils.ImDateUtil;
import com.obtarel.im.im_chart.utils.VoiceMediaPlayerUtil;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.rong_im.message.RedPackageItemProvider;
import com.obtarel.im.rong_im.message.RedPackageMessage;
import com.obtarel.im.rong_im.model.ExtraBean;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.IMCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MediaMessageContent;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The one-to-one chat inside ChatRoomActivity: title bar, the conversation's messages (oldest first, mine on the
 * right), the input bar and the more panel (a popup below it). Messages go through the IM service in the PRIVATE
 * conversation with the user's id; pictures, voice notes, videos and files are uploaded first and sent as their
 * URL. ChatRoomGroupViewHolder is the same for a group.
 */
public class ChatRoomViewHolder implements View.OnClickListener {
    /**
     * loadData asks for at most this many stored messages.
     */
    private static final int HISTORY_COUNT = 200;
    /**
     * Five minutes in ms (300000). bindMessage shows a time label when a message comes more than
     * this after the one above it.
     */
    private static final long TIME_GAP_MS = 5 * 60 * 1000L;
    /**
     * Every button of the more panel. Each one reaches moreAction through the last branch of
     * onClick.
     */
    private static final int[] MORE_BUTTONS = {R.id.btn_image, R.id.btn_camera, R.id.btn_voice, R.id.btn_voice_input,
            R.id.btn_location, R.id.btn_file, R.id.btn_video, R.id.btn_video_call, R.id.btn_voice_call, R.id.btn_red_pack};

    protected final Activity mContext;
    protected final UserBean mToUser;
    protected final String mTargetId;
    protected final TextView mTitleView;
    private final Conversation.ConversationType mType;
    private final ViewGroup mParentView;
    private final View mContentView;
    private final RecyclerView mRecyclerView;
    private final EditText mInput;
    private final View mRecordingView;
    private final PopupWindow mMorePopup;
    /**
     * New messages are appended at the end, so the newest is last, and scrollToBottom targets it.
     */
    private final List<Message> mMessages = new ArrayList<>();
    private final SimpleAdapter3<Message> mAdapter;
    private final VoiceMediaPlayerUtil mVoicePlayer;
    private ChatRoomActionListener mActionListener;
    /**
     * This is true between the first and second tap of clickVoiceRecord, and release reads it to
     * stop an unfinished recording.
     */
    private boolean mRecording;

    /**
     * Every message the IM client receives passes through here. Only those with this conversation
     * type and target id are shown, and they are marked read at once.
     */
    private final RongIMClient.OnReceiveMessageWrapperListener mReceiver = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            if (message.getConversationType() == mType && mTargetId.equals(message.getTargetId())) {
                addMessage(message);
                refreshLastMessage();
            }
            return false;
        }
    };

    /**
     * Of its arguments only the activity, parent and user are used. The chat is the PRIVATE
     * conversation whose target is the user's id.
     */
    public ChatRoomViewHolder(Activity context, ViewGroup parentView, UserBean toUser, String homeType, int type, boolean follow, int index) {
        this(context, parentView, toUser, Conversation.ConversationType.PRIVATE, toUser.getId());
    }

    /**
     * Subclasses call this with their own conversation type and target. ChatRoomGroupViewHolder
     * passes GROUP and the group's ysx_no.
     */
    protected ChatRoomViewHolder(Activity context, ViewGroup parentView, UserBean toUser, Conversation.ConversationType type, String targetId) {
        mContext = context;
        mParentView = parentView;
        mToUser = toUser;
        mType = type;
        mTargetId = targetId;
        // The chat is inflated with the parent for its layout params but not attached. addToParent
        // attaches it.
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_chat_room, parentView, false);
        mTitleView = mContentView.findViewById(R.id.tv_title);
        mInput = mContentView.findViewById(R.id.et_input);
        mRecordingView = mContentView.findViewById(R.id.tv_recording);
        for (int id : new int[]{R.id.btn_back, R.id.btn_send, R.id.btn_more, R.id.tv_recording}) {
            mContentView.findViewById(id).setOnClickListener(this);
        }
        View more = LayoutInflater.from(context).inflate(R.layout.view_chat_more, parentView, false);
        for (int id : MORE_BUTTONS) {
            more.findViewById(id).setOnClickListener(this);
        }
        // The panel is 180 dp high, and the same height goes to onPopupWindowChanged when it opens
        // so the activity can make room for it.
        mMorePopup = new PopupWindow(more, ViewGroup.LayoutParams.MATCH_PARENT, MyUtils.dp2px(180));
        // Every dismissal, whether from the more button, back() or a panel action, reports height
        // 0.
        mMorePopup.setOnDismissListener(() -> {
            if (mActionListener != null) {
                mActionListener.onPopupWindowChanged(0);
            }
        });
        mRecyclerView = mContentView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row is drawn by bindMessage, which needs the row's position to compare times with
        // the message above.
        mAdapter = new SimpleAdapter3<Message>(R.layout.item_chat_message) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, Message item) {
                bindMessage(holder, position, item);
            }
        }.bindRecyclerView(mRecyclerView);
        mAdapter.setData(mMessages);
        mVoicePlayer = new VoiceMediaPlayerUtil(context);
        // Both registrations must be paired with release, or this holder keeps receiving messages
        // and events after the screen is gone.
        IMCenter.getInstance().addOnReceiveMessageListener(mReceiver);
        EventBus.getDefault().register(this);
    }

    public void setActionListener(ChatRoomActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void addToParent() {
        mParentView.addView(mContentView);
    }

    /** The conversation's stored messages, oldest first; they count as read. */
    public void loadData() {
        RongIMClient.getInstance().getHistoryMessages(mType, mTargetId, -1, HISTORY_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // The result replaces the list instead of being added to it, so calling loadData
                // again does not duplicate rows.
                mMessages.clear();
                mMessages.addAll(messages);
                // The list is reversed into oldest-first order, so the newest is last, where
                // addMessage also appends.
                Collections.reverse(mMessages);
                mAdapter.notifyDataSetChanged();
                scrollToBottom();
                refreshLastMessage();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.show("加载失败");
            }
        });
    }

    /** The title: the user's name as the IM knows it, else the name the screen was opened with. */
    public void refreshName() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
        mTitleView.setText(info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : mToUser.getUserNiceName());
    }

    public void scrollToBottom() {
        // This guards the empty list, where the last index would be -1.
        if (!mMessages.isEmpty()) {
            mRecyclerView.scrollToPosition(mMessages.size() - 1);
        }
    }

    /** Back closes the more panel first, then the chat. */
    public void back() {
        if (mMorePopup.isShowing()) {
            mMorePopup.dismiss();
        } else if (mActionListener != null) {
            mActionListener.onCloseClick();
        }
    }

    public boolean isPopWindowShowed() {
        return mMorePopup.isShowing();
    }

    /** The conversation's messages so far count as read. */
    public void refreshLastMessage() {
        // The null callback means the result of clearing is not waited for.
        IMCenter.getInstance().clearMessagesUnreadStatus(mType, mTargetId, null);
    }

    public void onPause() {
        // Only a clip that is playing is paused. Because isPaused is set only by pausePlay,
        // onResume restarts a voice note only if onPause stopped it.
        if (mVoicePlayer.isplaying()) {
            mVoicePlayer.pausePlay();
        }
    }

    public void onResume() {
        if (mVoicePlayer.isPaused()) {
            mVoicePlayer.resumePlay();
        }
    }

    public void release() {
        IMCenter.getInstance().removeOnReceiveMessageListener(mReceiver);
        EventBus.getDefault().unregister(this);
        // The listener is removed first, so the dismiss below does not send
        // onPopupWindowChanged(0) during teardown.
        mMorePopup.setOnDismissListener(null);
        mMorePopup.dismiss();
        mVoicePlayer.destroy();
        // A voice note still being recorded is stopped and never sent.
        if (mRecording) {
            RecardUtils.getInstance().stopRecord(null);
        }
    }

    @Override
    public void onClick(View v) {
        // The title bar buttons and the recording label are handled here. Any other id can only be
        // a MORE_BUTTONS entry, so the panel is closed and the action passed on.
        int id = v.getId();
        if (id == R.id.btn_back) {
            mActionListener.onCloseClick();
        } else if (id == R.id.btn_send) {
            String text = mInput.getText().toString().trim();
            if (!text.isEmpty()) {
                sendText(text);
                // The input is cleared only when something was sent, and whitespace-only text
                // stays as typed.
                mInput.setText("");
            }
        } else if (id == R.id.btn_more) {
            if (mMorePopup.isShowing()) {
                mMorePopup.dismiss();
            } else {
                // The keyboard is hidden before the panel appears at the bottom of the parent.
                MyUtils.hideKeyBoard(mInput, mContext);
                mMorePopup.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
                mActionListener.onPopupWindowChanged(mMorePopup.getHeight());
            }
        } else if (id == R.id.tv_recording) {
            clickVoiceRecord();
        } else {
            mMorePopup.dismiss();
            moreAction(id);
        }
    }

    private void moreAction(int id) {
        if (id == R.id.btn_image) {
            mActionListener.onChooseImageClick();
        } else if (id == R.id.btn_camera) {
            mActionListener.onCameraClick();
        } else if (id == R.id.btn_voice) {
            mActionListener.onVoiceClick();
        } else if (id == R.id.btn_voice_input) {
            mActionListener.onVoiceInputClick();
        } else if (id == R.id.btn_location) {
            mActionListener.onLocationClick();
        } else if (id == R.id.btn_file) {
            mActionListener.onFileClick();
        } else if (id == R.id.btn_video) {
            mActionListener.onVideoClick();
        } else if (id == R.id.btn_video_call) {
            mActionListener.onVideoAutoClick();
        } else if (id == R.id.btn_voice_call) {
            mActionListener.onVideoVoiceClick();
        } else {
            // Only btn_red_pack is left of MORE_BUTTONS, so any id that reaches here is taken as
            // the red packet.
            mActionListener.onRedPackClick();
        }
    }

    /** Starts a voice note, or ends it and sends it. */
    public void clickVoiceRecord() {
        RecardUtils recorder = RecardUtils.getInstance();
        // The flag is toggled first. The first tap shows the label and starts recording. The
        // second hides the label, stops, and fetches the recording as an mp3 with its length in
        // seconds.
        mRecording = !mRecording;
        mRecordingView.setVisibility(mRecording ? View.VISIBLE : View.GONE);
        if (mRecording) {
            recorder.startRecord(mContext, null);
            return;
        }
        recorder.stopRecord(null);
        recorder.getMp3(mContext, (file, seconds) -> {
            // A null file sends nothing. Otherwise the file is uploaded and sent as an
            // HQVoiceMessage.
            if (file != null) {
                sendMedia(HQVoiceMessage.obtain(Uri.fromFile(file), (int) seconds), file);
            }
        });
    }

    public void sendText(String text) {
        send(TextMessage.obtain(text));
    }

    public void sendImage(String path) {
        // No thumbnail URI is given, only the local file's. sendMedia uploads the file and sets
        // the returned URL.
        sendMedia(ImageMessage.obtain(null, Uri.fromFile(new File(path))), new File(path));
    }

    public void sendImage2(File file) {
        sendImage(file.getAbsolutePath());
    }

    /** address is the place's name and its map picture's URL joined by "。". */
    public void sendLocation(double latitude, double longitude, int scale, String address) {
        // The string is split at the last '。'. For "Park。map.png" cut is 4, so the name is "Park"
        // and "map.png" is parsed as the picture's URI. With no '。' cut is -1, so the name is
        // empty and the whole string becomes the URI.
        int cut = address.lastIndexOf('。');
        send(LocationMessage.obtain(latitude, longitude, address.substring(0, Math.max(0, cut)), Uri.parse(address.substring(cut + 1))));
    }

    public void sendFile(File file, String name) {
        sendMedia(FileMessage.obtain(Uri.fromFile(file)), file);
    }

    /** duration in ms. */
    public void sendVideo(String path, long duration) {
        // The message takes whole seconds: 12500 ms becomes 12, and the remainder is dropped.
        sendMedia(SightMessage.obtain(Uri.fromFile(new File(path)), (int) (duration / 1000)), new File(path));
    }

    public void sendRedPack(String title, String hongbaoId, String type, String money, String contentText) {
        User me = UserSingle.getInstance().getUser(mContext);
        // The current user's username and avatar are turned into JSON with Gson and passed along
        // with the packet's details.
        send(RedPackageMessage.obtain(type, money, hongbaoId, title, contentText, new Gson().toJson(new ExtraBean(me.getUsername(), me.getAvatar()))));
    }

    /** A video call with the user. */
    public void sendVideoAuto() {
        RongCallKit.startSingleCall(mContext, mTargetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
    }

    /** A voice call with the user. */
    public void sendVideoVoice() {
        RongCallKit.startSingleCall(mContext, mTargetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
    }

    /** A call that ended, for example, leaves its text in the chat. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMessageEvent(SendMessageEvent event) {
        // This runs on the main thread because send changes the list and adapter. Any
        // SendMessageEvent posted while this holder is registered is sent into this conversation.
        sendText(event.getMessage());
    }

    private void sendMedia(MediaMessageContent content, File file) {
        // The file is uploaded first. The content is sent only when the URL is not null, with that
        // URL as its media URL, so a failed upload sends nothing and adds no row.
        UploadUtils.upload(mContext, file.getAbsolutePath(), url -> {
            if (url != null) {
                content.setMediaUrl(Uri.parse(url));
                send(content);
            }
        });
    }

    private void send(MessageContent content) {
        // The message is shown as soon as it is attached, before delivery. Success or failure then
        // redraws the rows so describe can add or drop the failed mark.
        IMCenter.getInstance().sendMessage(Message.obtain(mTargetId, mType, content), null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                addMessage(message);
            }

            @Override
            public void onSuccess(Message message) {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                mAdapter.notifyDataSetChanged();
                ToastUtil.show("发送失败");
            }
        });
    }

    private void addMessage(Message message) {
        mMessages.add(message);
        // Only the new row is inserted, and then the list scrolls to it.
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        scrollToBottom();
    }

    private void bindMessage(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, Message message) {
        // Sent messages line up at the end and received ones at the start.
        boolean mine = message.getMessageDirection() == Message.MessageDirection.SEND;
        ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        TextView time = holder.findViewById(R.id.tv_time);
        // Position 0 always shows its time, and later rows only after a gap. For 10:00:00 then
        // 10:06:00 the gap is 360000 ms, more than 300000, so the time is shown. For 10:00 then
        // 10:04 it is hidden.
        time.setVisibility(position == 0 || message.getSentTime() - mMessages.get(position - 1).getSentTime() > TIME_GAP_MS ? View.VISIBLE : View.GONE);
        time.setText(ImDateUtil.getTimestampString(message.getSentTime()));
        TextView name = holder.findViewById(R.id.tv_name);
        // Sender names show only on others' messages in a group.
        name.setVisibility(!mine && mType == Conversation.ConversationType.GROUP ? View.VISIBLE : View.GONE);
        // The user info inside the message wins over the IM user cache, and the sender's id is the
        // last fallback for the name.
        UserInfo sender = message.getContent().getUserInfo() != null ? message.getContent().getUserInfo()
                : RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        name.setText(sender != null && !TextUtils.isEmpty(sender.getName()) ? sender.getName() : message.getSenderUserId());

        MessageContent content = message.getContent();
        // The picture is an image's media URL or a location's map image. Any other type hides the
        // ImageView.
        Uri picture = content instanceof ImageMessage ? ((ImageMessage) content).getMediaUrl()
                : content instanceof LocationMessage ? ((LocationMessage) content).getImgUri() : null;
        ImageView image = holder.findViewById(R.id.iv_image);
        image.setVisibility(picture != null ? View.VISIBLE : View.GONE);
        if (picture != null) {
            MyUtils.showImage(mContext, image, picture.toString());
        }
        // An image describes as empty, so a sent image shows no text unless it failed.
        String text = describe(content) + (message.getSentStatus() == Message.SentStatus.FAILED ? "（发送失败）" : "");
        TextView tvContent = holder.findViewById(R.id.tv_content);
        tvContent.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        tvContent.setText(text);
        holder.itemView.setOnClickListener(v -> open(content));
    }

    private static String describe(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "";
        } else if (content instanceof LocationMessage) {
            return "[位置] " + ((LocationMessage) content).getPoi();
        } else if (content instanceof HQVoiceMessage) {
            return "[语音] " + ((HQVoiceMessage) content).getDuration() + "\"";
        } else if (content instanceof SightMessage) {
            return "[视频] " + ((SightMessage) content).getDuration() + "\"";
        } else if (content instanceof FileMessage) {
            return "[文件] " + ((FileMessage) content).getName();
        } else if (content instanceof RedPackageMessage) {
            return "[红包] " + ((RedPackageMessage) content).getTitle();
        }
        // This covers any content type not matched above.
        return "[暂不支持的消息]";
    }

    /** A picture opens full size (a tap closes it), a voice note plays, a video opens in a player, a red packet offers its claim. */
    private void open(MessageContent content) {
        if (content instanceof RedPackageMessage) {
            // The red packet's own item provider handles the tap, given a ViewHolder built on the
            // list. This runs before the media check below.
            new RedPackageItemProvider().onItemClick(new ViewHolder(mContext, mRecyclerView), (RedPackageMessage) content, null, 0, null, null);
        }
        // Non-media content, or media with no media URL, stops here.
        Uri url = content instanceof MediaMessageContent ? ((MediaMessageContent) content).getMediaUrl() : null;
        if (url == null) {
            return;
        }
        if (content instanceof ImageMessage) {
            // The full-size picture is a black ImageView that fills the parent chosen by the
            // activity, and tapping it removes it again.
            ViewGroup parent = mActionListener.getImageParentView();
            ImageView big = new ImageView(mContext);
            big.setBackgroundColor(0xFF000000);
            big.setContentDescription("图片");
            big.setOnClickListener(v -> parent.removeView(big));
            parent.addView(big, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            MyUtils.showImage(mContext, big, url.toString());
        } else if (content instanceof HQVoiceMessage) {
            // startPlay resets the player, so tapping another voice note stops the one that is
            // playing.
            mVoicePlayer.startPlay(url.toString());
        } else if (content instanceof SightMessage) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(url, "video/*"));
        }
    }
}
