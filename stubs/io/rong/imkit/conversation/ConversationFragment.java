// Stand-in for RongCloud IMKit's ConversationFragment (not served): a conversation's messages and its input bar.
package io.rong.imkit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.R;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationConfig;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The conversation named by the activity's extras "targetId" and "ConversationType": its messages
 * oldest first (text as "name：text", other types through their item providers, failed ones marked)
 * above a {@link RongExtension}. While resumed it marks the conversation read.
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private RongExtension extension;
    private final List<UiMessage> items = new ArrayList<>();
    private final RongIMClient.OnReceiveMessageWrapperListener receiver = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            if (isResumed() && message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                IMCenter.getInstance().clearMessagesUnreadStatus(type, targetId, null);
            }
            return false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        targetId = intent.getStringExtra("targetId");
        type = Conversation.ConversationType.valueOf(intent.getStringExtra("ConversationType").toUpperCase(Locale.US));
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout refresh = new FrameLayout(context);
        refresh.setId(R.id.rc_refresh);
        final RecyclerView list = new RecyclerView(context);
        list.setId(R.id.rc_message_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        final MessageAdapter adapter = new MessageAdapter();
        list.setAdapter(adapter);
        refresh.addView(list);
        root.addView(refresh, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(this, type, targetId);
        root.addView(extension);
        MessageViewModel viewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        viewModel.bindConversation(type, targetId);
        viewModel.getUiMessageLiveData().observe(getViewLifecycleOwner(), messages -> {
            items.clear();
            items.addAll(messages);
            adapter.notifyDataSetChanged();
            list.scrollToPosition(Math.max(0, items.size() - 1));
        });
        if (type == Conversation.ConversationType.GROUP) {
            RongUserInfoManager.getInstance().getGroupInfo(targetId);
        }
        IMCenter.getInstance().addOnReceiveMessageListener(receiver);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        IMCenter.getInstance().clearMessagesUnreadStatus(type, targetId, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMCenter.getInstance().removeOnReceiveMessageListener(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    /** true when it closed the "+" board; false lets the activity go back. */
    public boolean onBackPressed() {
        if (extension != null && extension.isExtensionExpanded()) {
            extension.collapseExtension();
            return true;
        }
        return false;
    }

    public RongExtension getRongExtension() {
        return extension;
    }

    public void setPluginEnable(boolean enable) {
        if (extension != null) {
            extension.setPluginEnable(enable);
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final ConversationConfig config = RongConfigCenter.conversationConfig();

        @Override
        public int getItemViewType(int position) {
            BaseMessageItemProvider<?> provider = config.providerOf(items.get(position).getMessage().getContent());
            return provider == null ? 0 : config.getMessageListProvider().indexOf(provider) + 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows without a provider, text among them, are a bare TextView here with no avatar or
            // bubble, unlike IMKit, which shows text through its own item provider.
            return viewType == 0 ? new ViewHolder(parent.getContext(), new TextView(parent.getContext()))
                    : config.getMessageListProvider().get(viewType - 1).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            final UiMessage item = items.get(position);
            final Message message = item.getMessage();
            int viewType = getItemViewType(position);
            if (viewType > 0) {
                final BaseMessageItemProvider<?> provider = config.getMessageListProvider().get(viewType - 1);
                provider.bindViewHolder(holder, item, position, items, null);
                holder.itemView.setOnClickListener(v -> provider.itemClick(holder, item, holder.getAdapterPosition(), items, null));
                return;
            }
            UserInfo sender = message.getContent().getUserInfo() != null ? message.getContent().getUserInfo()
                    : RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            TextView text = (TextView) holder.itemView;
            text.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
            text.setText((sender != null ? sender.getName() : message.getSenderUserId()) + "："
                    + config.summaryOf(holder.getContext(), message.getContent())
                    + (message.getSentStatus() == Message.SentStatus.FAILED ? getString(R.string.rc_send_failed) : ""));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
