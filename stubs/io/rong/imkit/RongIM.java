// Stand-in for RongCloud IMKit's RongIM (not served): logout, handed on to IMCenter.
package io.rong.imkit;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void logout() {
        IMCenter.getInstance().logout();
    }
}
