// Stand-in for Tencent LiteAV live play (served only as native ARM code needing a renderer and a stream server).
package com.tencent.rtmp;

/** Player settings; there is no decoder here, so they are taken and not used. */
public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean enable) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void setEnableMessage(boolean enable) {
    }
}
