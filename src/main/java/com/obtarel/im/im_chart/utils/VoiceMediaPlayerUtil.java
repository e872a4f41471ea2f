/*
 * One MediaPlayer is created on the first play and reset and reused for every later path.
 * startPlay sets the listeners, prepares asynchronously and starts playing in onPrepared, and
 * results go to the ActionListener. The paused flag is set only by pausePlay and cleared by every
 * other call. destroy() releases the player, and a later startPlay creates a new one.
 */
package com.obtarel.im.im_chart.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放网络或本地音频：准备好后开始播放，可暂停、继续、停止；结果通过 ActionListener 回调
 */
public class VoiceMediaPlayerUtil {

    public interface ActionListener {
        void onPlayPrepare();

        void onPlayError();

        void onPlayCompletion();
    }

    private MediaPlayer mediaPlayer;
    private ActionListener actionListener;
    private String currentPath = "";
    private boolean paused;

    public VoiceMediaPlayerUtil(Activity activity) {
        // The hardware volume keys of this activity adjust the music stream this player uses.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 播放 path（停止当前的播放）
     */
    public void startPlay(String path) {
        // A null path is stored as "" and fails in setDataSource, which reports onPlayError.
        currentPath = path == null ? "" : path;
        paused = false;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // Resetting stops any clip that is playing and returns the player to its idle state,
            // so a new data source can be set.
            mediaPlayer.reset();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts by itself once preparation ends. onPlayPrepare comes after
                // start.
                mp.start();
                if (actionListener != null) {
                    actionListener.onPlayPrepare();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (actionListener != null) {
                    actionListener.onPlayCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (actionListener != null) {
                    actionListener.onPlayError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(currentPath);
            // Preparation runs in the background, and onPrepared or onError follows later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (actionListener != null) {
                actionListener.onPlayError();
            }
        }
    }

    public void pausePlay() {
        // This only acts while playing, which also guarantees the player exists.
        if (isplaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resumePlay() {
        // paused can only be true after pausePlay, so the player exists here.
        if (paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            // After a stop, the next play goes through startPlay again. resumePlay does nothing
            // because paused is cleared.
            mediaPlayer.reset();
        }
        paused = false;
    }

    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isplaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 音频总时长（毫秒），未准备好时为 0
     */
    public int getDuration() {
        // MediaPlayer reports -1 when no duration is known, which is clamped to 0.
        return mediaPlayer == null ? 0 : Math.max(0, mediaPlayer.getDuration());
    }

    public String getCurrentPath() {
        return currentPath;
    }
}
