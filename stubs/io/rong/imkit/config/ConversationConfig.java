// Stand-in for RongCloud IMKit's ConversationConfig (not served): the message item providers of the conversation list.
package io.rong.imkit.config;

import android.content.Context;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The first provider whose isItemViewType accepts a message shows it; text has the kit's own row. */
public class ConversationConfig {
    private final List<BaseMessageItemProvider<?>> providers = new CopyOnWriteArrayList<>();

    /** Adds the provider, replacing one of the same class. */
    public void addMessageProvider(BaseMessageItemProvider<?> provider) {
        for (BaseMessageItemProvider<?> old : providers) {
            if (old.getClass() == provider.getClass()) {
                providers.remove(old);
            }
        }
        providers.add(provider);
    }

    public List<BaseMessageItemProvider<?>> getMessageListProvider() {
        return providers;
    }

    /** The provider that shows the message, or null (text, and types without one). */
    public BaseMessageItemProvider<?> providerOf(MessageContent content) {
        for (BaseMessageItemProvider<?> provider : providers) {
            if (provider.isItemViewType(new UiMessage(Message.obtain(null, null, content)))) {
                return provider;
            }
        }
        return null;
    }

    /** A line for the conversation lists: the text, the provider's summary, or "[object name]". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String summaryOf(Context context, MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        BaseMessageItemProvider provider = providerOf(content);
        CharSequence summary = provider == null ? null : provider.getSummarySpannable(context, content);
        return summary != null ? summary.toString() : "[" + content.getClass().getAnnotation(MessageTag.class).value() + "]";
    }
}
