// Stand-in for Tencent LiteAV live push (served only as native ARM code needing camera, microphone and a stream server).
package com.tencent.rtmp;

import android.graphics.Bitmap;

/** Push settings; there is no encoder here, so they are taken and not used. */
public class TXLivePushConfig {
    public void enablePureAudioPush(boolean enable) {
    }

    public void enableAudioEarMonitoring(boolean enable) {
    }

    public void setAudioChannels(int channels) {
    }

    public void setAudioSampleRate(int sampleRate) {
    }

    public void setEnableZoom(boolean enable) {
    }

    public void setHardwareAcceleration(int mode) {
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setPauseFlag(int flag) {
    }

    public void setPauseImg(Bitmap image) {
    }

    public void setTouchFocus(boolean enable) {
    }

    public void setVideoEncodeGop(int gop) {
    }

    public void setVideoResolution(int resolution) {
    }

    public void setWatermark(Bitmap image, float x, float y, float width) {
    }
}
