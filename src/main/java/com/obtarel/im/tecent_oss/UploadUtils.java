package com.obtarel.im.tecent_oss;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obtarel.im.model.PicDataBean;
import com.obtarel.im.model.UploadResponse;
import com.obtarel.im.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Uploads local files (pictures, videos, voice notes) to the backend and hands back the URL
 * each file can be read from. The URLs are absolute and are what the app then sends to the
 * backend in its other requests.
 * <p>
 * POST multipart/form-data to /api/common/upload with one part "file"; the answer is
 * {"code":"200","data":{"pic":{"Location":"<url>","Key":"<name>"}}}. Callbacks run on the main
 * thread and get null when an upload failed.
 */
public class UploadUtils {
    private static final String TAG = "UploadUtils";

    private static final String UPLOAD_URL = "https://server.example/api/common/upload";

    /** Largest compressImage result aimed for; quality goes down until the JPEG fits. */
    private static final int COMPRESS_TARGET_BYTES = 500 * 1024;

    public interface StrCallback {
        /**
         * url of the uploaded file, or null when the upload failed.
         */
        void callback(String url);
    }

    public interface StrListCallback<T> {
        /**
         * The URLs in the order of the files, or null when one of the uploads failed.
         */
        void callback(T urls);
    }

    /**
     * One running upload (or chain of uploads) and the screen it reports to. Only touched on the
     * main thread.
     */
    private static final class Task {
        final Context context;
        boolean cancelled;

        Task(Context context) {
            this.context = context;
        }

        /** Whether the screen that asked is gone, so nobody should be told anything. */
        boolean receiverGone() {
            if (cancelled) {
                return true;
            }
            if (context instanceof Activity) {
                return ((Activity) context).isDestroyed();
            }
            return false;
        }
    }

    private static final List<Task> sTasks = new ArrayList<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uploads one file; callback gets its URL, or null when the path is empty, the file is missing
     * or the upload failed (a toast then says so).
     */
    public static void upload(Context context, String localPath, final StrCallback callback) {
        final Task task = new Task(context);
        sTasks.add(task);
        uploadOne(task, localPath, new StrCallback() {
            @Override
            public void callback(String url) {
                sTasks.remove(task);
                if (task.receiverGone()) {
                    return;
                }
                if (url == null) {
                    ToastUtil.show("上传失败");
                }
                if (callback != null) {
                    callback.callback(url);
                }
            }
        });
    }

    /**
     * Uploads the files one after the other; callback gets their URLs in the same order, an empty
     * list for no files, or null as soon as one upload failed (the rest are then not sent).
     */
    public static void uploadMutiple(Context context, List<String> localPaths, final StrListCallback<List<String>> callback) {
        final Task task = new Task(context);
        final List<String> paths = localPaths == null ? new ArrayList<String>() : new ArrayList<>(localPaths);
        final List<String> urls = new ArrayList<>();
        sTasks.add(task);
        uploadNext(task, paths, urls, callback);
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache, lowering the quality until it is at most
     * about 500 KB, and returns the file (which may be missing if it could not be written).
     */
    public static File compressImage(Context context, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "upload");
        File file = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        if (bitmap == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return file;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > COMPRESS_TARGET_BYTES && quality > 30) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bytes.writeTo(out);
        } catch (IOException e) {
            Log.e(TAG, "compressImage: " + file, e);
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // Written or deleted above.
                }
            }
        }
        return file;
    }

    /**
     * Called when a screen is destroyed: cancels the uploads of screens that are finishing or
     * destroyed, and their callbacks are not called any more. Uploads of other screens go on.
     */
    public static void release() {
        Iterator<Task> iterator = sTasks.iterator();
        while (iterator.hasNext()) {
            Task task = iterator.next();
            if (task.context instanceof Activity) {
                Activity activity = (Activity) task.context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    task.cancelled = true;
                    OkGo.getInstance().cancelTag(task);
                    iterator.remove();
                }
            }
        }
    }

    private static void uploadNext(final Task task, final List<String> paths, final List<String> urls,
                                   final StrListCallback<List<String>> callback) {
        if (task.receiverGone()) {
            sTasks.remove(task);
            return;
        }
        if (urls.size() == paths.size()) {
            sTasks.remove(task);
            if (callback != null) {
                callback.callback(urls);
            }
            return;
        }
        uploadOne(task, paths.get(urls.size()), new StrCallback() {
            @Override
            public void callback(String url) {
                if (url == null) {
                    sTasks.remove(task);
                    if (task.receiverGone()) {
                        return;
                    }
                    ToastUtil.show("上传失败");
                    if (callback != null) {
                        callback.callback(null);
                    }
                    return;
                }
                urls.add(url);
                uploadNext(task, paths, urls, callback);
            }
        });
    }

    /**
     * Sends one file; done gets the URL or null. Not called back once the task is cancelled.
     */
    private static void uploadOne(final Task task, final String localPath, final StrCallback done) {
        final File file = TextUtils.isEmpty(localPath) ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            Log.e(TAG, "upload: no file at " + localPath);
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!task.cancelled) {
                        done.callback(null);
                    }
                }
            });
            return;
        }
        HttpParams params = new HttpParams();
        params.put("file", file);
        OkGo.<String>post(UPLOAD_URL)
                .tag(task)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (task.cancelled) {
                            return;
                        }
                        String url = null;
                        okhttp3.Response raw = response.getRawResponse();
                        if (raw == null || raw.isSuccessful()) {
                            url = parseLocation(response.body());
                        }
                        if (url == null) {
                            Log.e(TAG, "upload " + localPath + " failed: " + response.code() + " " + response.body());
                        }
                        done.callback(url);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (task.cancelled) {
                            return;
                        }
                        Log.e(TAG, "upload " + localPath + " failed", response.getException());
                        done.callback(null);
                    }
                });
    }

    /**
     * data.pic.Location of the answer, or null when it has none.
     */
    private static String parseLocation(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            UploadResponse response = new Gson().fromJson(body, UploadResponse.class);
            if (response == null || response.getData() == null) {
                return null;
            }
            PicDataBean pic = response.getData().getPic();
            if (pic == null || TextUtils.isEmpty(pic.getLocation())) {
                return null;
            }
            return pic.getLocation();
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "upload: unexpected answer " + body, e);
            return null;
        }
    }
}
