// Stand-in for RongCloud IMKit's RongExtensionManager (not served): holds the app's extension config.
package io.rong.imkit.conversation.extension;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private DefaultExtensionConfig extensionConfig = new DefaultExtensionConfig();

    private RongExtensionManager() {
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void setExtensionConfig(DefaultExtensionConfig config) {
        extensionConfig = config;
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }
}
