package com.obtarel.im.audio_recard;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Voice notes: record from the microphone (AAC in an .m4a file), play the last recording back,
 * and hand it over for upload. One recording at a time, shared by all screens.
 * <p>
 * While recording, the Handler given to startRecord receives what = 1 about ten times a second
 * with arg1 = input level 0..10000 (a Drawable level); stopRecord sends what = 2.
 */
public class RecardUtils {
    private static final String TAG = "RecardUtils";

    private static final int MSG_LEVEL = 1;
    private static final int MSG_STOPPED = 2;

    private static final long LEVEL_INTERVAL_MS = 100;
    /** Level of the loudest input: 20 * log10(32767). */
    private static final double MAX_DB = 90.3;

    public interface FileCallback {
        /**
         * file is the recording (null when there is none), seconds its length.
         */
        void callback(File file, long seconds);
    }

    private static RecardUtils instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaRecorder recorder;
    private Handler levelHandler;
    private File recordingFile;
    private long recordStart;

    /** Last finished recording and its length in ms, from stopRecord. */
    private File lastFile;
    private long lastDurationMs;

    private MediaPlayer player;

    private final Runnable levelTicker = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude;
            try {
                amplitude = recorder.getMaxAmplitude();
            } catch (RuntimeException e) {
                amplitude = 0;
            }
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            int level = (int) Math.min(10000, Math.max(0, db / MAX_DB * 10000));
            if (levelHandler != null) {
                Message msg = levelHandler.obtainMessage(MSG_LEVEL);
                msg.arg1 = level;
                levelHandler.sendMessage(msg);
            }
            mainHandler.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    private RecardUtils() {
    }

    public static synchronized RecardUtils getInstance() {
        if (instance == null) {
            instance = new RecardUtils();
        }
        return instance;
    }

    /**
     * Starts recording into a new file in the app's cache. A recording still running is
     * stopped first. Needs the RECORD_AUDIO permission.
     */
    public void startRecord(Context context, Handler handler) {
        if (recorder != null) {
            stopRecord(levelHandler);
        }
        stopPlaying();
        File dir = new File(context.getApplicationContext().getCacheDir(), "recard");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "startRecord: cannot create " + dir);
            return;
        }
        recordingFile = new File(dir, "recard_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(64000);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setOutputFile(recordingFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord failed", e);
            mediaRecorder.release();
            recordingFile.delete();
            recordingFile = null;
            return;
        }
        recorder = mediaRecorder;
        levelHandler = handler;
        recordStart = SystemClock.elapsedRealtime();
        mainHandler.post(levelTicker);
    }

    /**
     * Ends the recording and keeps it as the last recording. Recordings too short to hold any
     * audio are dropped. The handler gets what = 2.
     */
    public void stopRecord(Handler handler) {
        mainHandler.removeCallbacks(levelTicker);
        if (recorder != null) {
            long duration = SystemClock.elapsedRealtime() - recordStart;
            boolean saved = true;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() fails when nothing was recorded yet, e.g. after a very short press.
                Log.e(TAG, "stopRecord: no audio recorded", e);
                saved = false;
            }
            recorder.release();
            recorder = null;
            if (saved && recordingFile != null && recordingFile.length() > 0) {
                lastFile = recordingFile;
                lastDurationMs = duration;
            } else if (recordingFile != null) {
                recordingFile.delete();
            }
            recordingFile = null;
        }
        Handler target = handler != null ? handler : levelHandler;
        if (target != null) {
            target.sendEmptyMessage(MSG_STOPPED);
        }
        levelHandler = null;
    }

    /**
     * The last finished recording, or null.
     */
    public File getFile() {
        if (lastFile != null && !lastFile.isFile()) {
            lastFile = null;
        }
        return lastFile;
    }

    /**
     * Hands the last recording and its length in whole seconds to the callback, on the main
     * thread. The length is read from the file in the background; (null, 0) when there is no
     * recording.
     */
    public void getMp3(Context context, final FileCallback callback) {
        final File file = getFile();
        final long fallbackMs = lastDurationMs;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long durationMs = file != null ? readDurationMs(file, fallbackMs) : 0;
                final long seconds = Math.round(durationMs / 1000.0);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(file, seconds);
                        }
                    }
                });
            }
        }, "recard-duration").start();
    }

    /**
     * Plays the last recording from the start through the media stream; a second call restarts
     * it. Does nothing when there is no recording.
     */
    public void playInModeStream(Context context) {
        File file = getFile();
        stopPlaying();
        if (file == null) {
            Log.e(TAG, "playInModeStream: no recording");
            return;
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (player == mp) {
                        stopPlaying();
                    }
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (player == mp) {
                        mp.start();
                    }
                }
            });
            player = mediaPlayer;
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "playInModeStream failed", e);
            mediaPlayer.release();
            if (player == mediaPlayer) {
                player = null;
            }
        }
    }

    private void stopPlaying() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not started yet.
            }
            player.release();
            player = null;
        }
    }

    private static long readDurationMs(File file, long fallbackMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value != null ? Long.parseLong(value) : fallbackMs;
        } catch (RuntimeException e) {
            return fallbackMs;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Done with it either way.
            }
        }
    }
}
