/*
 * Plays a raw resource once through a new MediaPlayer that releases itself when playback
 * completes.
 */
package com.obtarel.im.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 提示音
 */
public class CommentUtil {
    /**
     * 播放 res/raw 中的音频一次，播完释放
     */
    public static void playMp3(Context context, int rawId) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        // Each call makes its own player, so overlapping calls play together.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
