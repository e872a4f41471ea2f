// Stand-in for Tencent LiteAV live push (served only as native ARM code needing camera, microphone and a stream server).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Live pusher without camera, microphone or stream server: startPusher takes an rtmp:// URL and reports
 * connected (1001) and push begun (1002) on the main looper, as the SDK does once the server accepts the stream.
 */
public class TXLivePusher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /** 0 when started, -1 for a URL that is not rtmp://. */
    public int startPusher(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            return -1;
        }
        pushing = true;
        report(1001, "已经连接推流服务器");
        report(1002, "已经与服务器握手完毕,开始推流");
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public boolean isPushing() {
        return pushing;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void setBeautyFilter(int style, int beauty, int white, int ruddy) {
    }

    public void setMirror(boolean enable) {
    }

    public void setMute(boolean mute) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void turnOnFlashLight(boolean enable) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    private void report(final int event, String message) {
        final Bundle param = new Bundle();
        param.putString("EVT_MSG", message);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (pushing && listener != null) {
                    listener.onPushEvent(event, param);
                }
            }
        });
    }
}
