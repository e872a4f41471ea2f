// Stand-in for RongCloud IMKit's BaseMessageItemProvider (not served): shows one message type in the conversation list.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * The kit asks {@link #isItemViewType}, builds a row with {@link #onCreateViewHolder} (the sender's
 * name above the subclass's content view, on a bubble when mConfig.showContentBubble), fills it with
 * {@link #bindViewHolder} and hands a tap on the row to {@link #itemClick}.
 */
public abstract class BaseMessageItemProvider<T extends MessageContent> {
    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T t, UiMessage uiMessage,
            int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list,
            IViewProviderListener<UiMessage> listener);

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    public abstract Spannable getSummarySpannable(Context context, T t);

    public boolean isItemViewType(UiMessage item) {
        return isMessageViewType(item.getMessage().getContent());
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.addView(new TextView(context));
        FrameLayout bubble = new FrameLayout(context);
        if (mConfig.showContentBubble) {
            // One flat colour for every bubble, where IMKit gives sent and received messages
            // bubble backgrounds of their own.
            bubble.setBackgroundColor(0xFFE8F0FE);
        }
        ViewHolder content = onCreateMessageContentViewHolder(bubble, viewType);
        bubble.addView(content.itemView);
        row.addView(bubble);
        ViewHolder holder = new ViewHolder(context, row);
        row.setTag(content);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Message message = uiMessage.getMessage();
        MessageContent content = message.getContent();
        ((TextView) ((LinearLayout) holder.itemView).getChildAt(0)).setText(content.getUserInfo() != null
                ? content.getUserInfo().getName() : message.getSenderUserId());
        bindMessageContentViewHolder((ViewHolder) holder.itemView.getTag(), holder, (T) content, uiMessage, position, list, listener);
    }

    @SuppressWarnings("unchecked")
    public boolean itemClick(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return onItemClick((ViewHolder) holder.itemView.getTag(), (T) uiMessage.getMessage().getContent(), uiMessage, position, list, listener);
    }

    public static class MessageItemProviderConfig {
        public boolean showContentBubble = true;
    }
}
