// Stand-in for RongCloud IMKit's ConversationListBehaviorListener (not served): the app's say on a tap in the conversation list.
package io.rong.imkit.config;

import android.content.Context;
import android.view.View;

import io.rong.imkit.conversationlist.model.BaseUiConversation;

public interface ConversationListBehaviorListener {
    /** true when the app has handled the tap; false lets the list open the conversation itself. */
    boolean onConversationClick(Context context, View view, BaseUiConversation conversation);
}
