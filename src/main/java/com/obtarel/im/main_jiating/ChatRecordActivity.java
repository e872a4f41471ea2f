/*
 * Searches one conversation's message history for a keyword and lists the matching text messages;
 * tapping a row opens the conversation. The caller passes type (0 for group, otherwise private),
 * the conversation id, a JSON string and home_type through startChatActivity, and onCreate reads
 * them before building the views. search() asks RongIMClient for up to 50 matches, turns each
 * TextMessage into a ChatRecordData and replaces the adapter's rows. A row click picks GROUP or
 * PRIVATE from type, bundles home_type, the JSON and the sender name as the title, routes to the
 * conversation screen and finishes this one.
 */
package com.obtarel.im.main_jiating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.im_chart.utils.ImDateUtil;
import com.obtarel.im.model.ChatRecordData;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordActivity extends AppCompatActivity {
    private EditText editText;
    private RecyclerView recyclerView;
    private SimpleAdapter3<ChatRecordData> adapter;
    private User user;
    private int type = 0;//0=群聊,1=联系人单聊
    private String id,json,home_type;
    private View tv_tabbar;

    public static void startChatActivity(Context context,int type,String id,String userBean,String home_type){
        context.startActivity(new Intent(context, ChatRecordActivity.class).putExtra("type",type).putExtra("home_type",home_type).putExtra("id", id).putExtra("userBean",userBean));
    }

    /**
     * Posting waits until the view has been laid out before its params are changed; the spacer's
     * height is set to the status bar height so content clears the bar in full-screen mode. The
     * cast requires the spacer's parent to be a LinearLayout.
     */
    private void initTabbar() {
        tv_tabbar = findViewById(R.id.tv_tabbar);
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int barHeight = StatusBarUtil.getStatusBarHeight(ChatRecordActivity.this);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                params.height = barHeight;
                tv_tabbar.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_record);
        // Full screen is set before the spacer is sized, because the spacer only compensates for
        // the status bar that full screen overlaps.
        MyUtils.setFullScreen(this, true);
        initTabbar();
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type",0);
        json = getIntent().getStringExtra("userBean");
        home_type = getIntent().getStringExtra("home_type");
        user = UserSingle.getInstance().getUser(ChatRecordActivity.this);
        // initView must run first because initRecycler uses the recyclerView it looks up.
        initView();
        initRecycler();

    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        adapter = new SimpleAdapter3<ChatRecordData>(R.layout.item_chat_record) {

            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, ChatRecordData dataBean) {
                holder.setText(R.id.tv_nickname, dataBean.getUsername());
                // The row shows the message's sent time, formatted by ImDateUtil.
                holder.setText(R.id.tv_create_time, ImDateUtil.getTimestampString(dataBean.getTime()));
                CircleImageView imageView = (CircleImageView) holder.findViewById(R.id.iv_avatar);
                // Rows with no portrait skip the image load, such as rows built without sender
                // info in search().
                if(!TextUtils.isEmpty(dataBean.getAvatar())){
                    Glide.with(ChatRecordActivity.this).load(dataBean.getAvatar())
                            .into(imageView);
                }
                holder.setText(R.id.tv_content, dataBean.getContent());
                holder.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("ywl"," dataBean.getPosition():"+dataBean.getPosition());
                        Conversation.ConversationType conversation;
                        // This overwrites the home_type field taken from the intent: "0" for a
                        // group, "2" for a private chat, and the value stays for later clicks.
                        if(type==0){
                            home_type="0";
                            conversation = Conversation.ConversationType.GROUP;
                        }else{
                            home_type="2";
                            conversation = Conversation.ConversationType.PRIVATE;
                        }
                        UserBean userBean = new UserBean();
                        userBean.setUser_id(dataBean.getUser_id());
                        userBean.setAvatar(dataBean.getAvatar());
                        userBean.setUserNiceName(dataBean.getUsername());
                        Log.e("进入单人聊天","进入单人聊天 json2 = "+ new Gson().toJson(userBean));
                        new Gson().toJson(userBean);
                        Bundle bundle = new Bundle();
                        bundle.putString("home_type",home_type);
                        bundle.putString("json",json);
                        bundle.putString("title",dataBean.getUsername());

                        // The conversation target is the row's user_id, which search fills with
                        // the message target id. For a group that is the group id; for a private
                        // chat it is the other party's id.
                        RouteUtils.routeToConversationActivity(ChatRecordActivity.this,conversation,dataBean.getUser_id(), bundle);

                        // Closing this screen after routing means Back from the conversation skips
                        // the search results.
                        finish();
                    }
                });

            }
        };
        adapter.bindRecyclerView(recyclerView);
        //退出
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initView() {
        editText = (EditText) findViewById(R.id.editText);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        search();
                    }
                }

                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }


    private void search() {
        // A fresh list each time makes every search replace the previous rows instead of adding to
        // them.
        List<ChatRecordData> chatRecordDataList = new ArrayList<>();
        Conversation.ConversationType conversationType = null;
        if(type == 0){
            conversationType  = Conversation.ConversationType.GROUP; //群聊
        }else{
            conversationType  = Conversation.ConversationType.PRIVATE; //单聊
        }
        String key = editText.getText().toString();
        // At most 50 matching messages are requested for this conversation type and id; results
        // arrive in the callbacks below.
        RongIMClient.getInstance().searchMessages(conversationType, id, key, 50, 0L, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // A null result shows a toast and keeps the old rows; an empty list instead clears
                // the rows without any toast.
                if (messages == null){
                    ToastUtil.show("没有搜索到聊天记录");
                }else {
                    for (int i = 0; i < messages.size(); i++) {
                        // Only text messages are listed; results with other content are skipped.
                        if (!(messages.get(i).getContent() instanceof TextMessage)) {
                            continue;
                        }
                        TextMessage message = (TextMessage) messages.get(i).getContent();
                        ChatRecordData data;
                        // With sender info attached, its name and portrait are used; otherwise the
                        // target id stands in as the name and the avatar is empty.
                        if (message.getUserInfo() != null) {
                            // The position stored is the index in the full result list, so skipped
                            // messages leave gaps; for example, results [image, text] give the
                            // text row position 1.
                            data = new ChatRecordData(messages.get(i).getTargetId(),message.getUserInfo().getName(),String.valueOf(message.getUserInfo().getPortraitUri()), message.getContent(), messages.get(i).getSentTime(),i);
                        } else {
                            data = new ChatRecordData(messages.get(i).getTargetId(),messages.get(i).getTargetId(),"", message.getContent(), messages.get(i).getSentTime(),i);
                        }
                        chatRecordDataList.add(data);
                    }
                    // The rebuilt list replaces the adapter data and the whole list is redrawn.
                    adapter.setData(chatRecordDataList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
