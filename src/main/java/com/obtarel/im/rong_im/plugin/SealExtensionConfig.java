/*
 * Chat extension config that keeps the default plugin list and appends the red-packet plugin to
 * it.
 */
package com.obtarel.im.rong_im.plugin;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class SealExtensionConfig extends DefaultExtensionConfig {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType, targetId);
        // A fresh plugin is created on every call, so its saved target and request code belong to
        // that conversation's list only.
        pluginModules.add(new RedapckPlugin());
        return pluginModules;

    }
}
