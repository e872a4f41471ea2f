/*
 * Supplies the chat-list row for CommandNotificationMessage content. It inflates
 * itme_notice_system without the content bubble and records the row's Activity on each bind. It
 * reports no summary text and returns false for every tap.
 */
package com.obtarel.im.rong_im.message;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obtarel.im.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;

import java.util.List;

public class CommandNotificationItemProvider extends BaseMessageItemProvider<CommandNotificationMessage> {

    /**
     * Reassigned from the holder's context on every bind; it holds the Activity of the row bound
     * last.
     */
    Activity context;

    public CommandNotificationItemProvider() {
        // With the bubble flag off, the inflated layout is shown without the kit's content bubble
        // around it.
        mConfig.showContentBubble = false;
    }


    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itme_notice_system, parent, false);
        // The holder keeps the inflated view's context, which bind later casts to Activity.
        return new ViewHolder(view.getContext(), view);
    }


    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, CommandNotificationMessage message, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Precondition: the list must be hosted in an Activity, or this cast throws
        // ClassCastException.
        context = (Activity) holder.getContext();
    }

    @Override
    protected boolean onItemClick(ViewHolder parent, CommandNotificationMessage message, UiMessage messageContent, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        if (message != null) {
            try {
                Gson gson = new Gson();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Returns false on every path, whether or not message is null.
        return false;
    }


    protected boolean isMessageViewType(MessageContent messageContent) {
        // Only CommandNotificationMessage instances, subclasses included, select this provider.
        if (messageContent instanceof CommandNotificationMessage) {
            return true;
        }
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, CommandNotificationMessage content) {
        // Returns null for every message, so this provider supplies no summary text.
        return null;
    }

}
