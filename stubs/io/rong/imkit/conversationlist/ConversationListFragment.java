// Stand-in for RongCloud IMKit's ConversationListFragment (not served): the connected user's conversations.
package io.rong.imkit.conversationlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.R;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Newest first: the other user's or the group's name (the id until it is known), the latest
 * message and the unread count; a tap goes to the app's listener (RongIM), else opens the
 * conversation. Reloads on resume and on every change.
 */
public class ConversationListFragment extends Fragment implements IMCenter.OnConversationChangedListener {
    private final List<Conversation> conversations = new ArrayList<>();
    private RecyclerView.Adapter<ViewHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setId(R.id.rc_conversation_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                Context context = parent.getContext();
                LinearLayout row = new LinearLayout(context);
                row.setPadding(24, 24, 24, 24);
                TextView text = new TextView(context);
                text.setId(R.id.rc_conversation_title);
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView unread = new TextView(context);
                unread.setId(R.id.rc_unread_count);
                unread.setBackgroundResource(R.color.rc_unread_badge);
                row.addView(unread);
                return new ViewHolder(context, row);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                final Conversation c = conversations.get(position);
                // Rows show only the name, the summary and the unread count, without the portrait
                // and time that IMKit's list shows.
                holder.setText(R.id.rc_conversation_title, titleOf(c) + "\n" + (c.getLatestMessage() == null ? ""
                        : RongConfigCenter.conversationConfig().summaryOf(holder.getContext(), c.getLatestMessage())));
                holder.setText(R.id.rc_unread_count, String.valueOf(c.getUnreadMessageCount()));
                holder.setVisible(R.id.rc_unread_count, c.getUnreadMessageCount() > 0);
                holder.itemView.setOnClickListener(v -> {
                    ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                    if (listener == null || !listener.onConversationClick(v.getContext(), v, new BaseUiConversation(c))) {
                        RouteUtils.routeToConversationActivity(v.getContext(), c.getConversationType(), c.getTargetId(), null);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return conversations.size();
            }
        };
        list.setAdapter(adapter);
        IMCenter.getInstance().addOnConversationChangedListener(this);
        return list;
    }

    private String titleOf(Conversation c) {
        if (c.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(c.getTargetId());
            return group != null ? group.getName() : c.getTargetId();
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
        return user != null ? user.getName() : c.getTargetId();
    }

    @Override
    public void onResume() {
        super.onResume();
        onConversationChanged(null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMCenter.getInstance().removeOnConversationChangedListener(this);
    }

    @Override
    public void onConversationChanged(Conversation.ConversationType type, String targetId) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                conversations.clear();
                conversations.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
