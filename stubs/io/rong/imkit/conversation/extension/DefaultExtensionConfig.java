// Stand-in for RongCloud IMKit's DefaultExtensionConfig (not served): which plugins a conversation's "+" board shows.
package io.rong.imkit.conversation.extension;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/** The kit's own plugins (pictures, camera, files) need devices this stand-in lacks: the list starts empty. */
public class DefaultExtensionConfig {
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        return new ArrayList<>();
    }
}
