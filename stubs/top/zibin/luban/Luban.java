// Stand-in for Luban (top.zibin:Luban is not served): a small image compressor that really compresses.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Luban.with(context).load(paths).ignoreBy(kb).setCompressListener(l).launch(): on a worker thread each
 * file larger than ignoreBy KB is decoded at a power-of-two sample size that brings its longer side to
 * at most 1280 px and written as a JPEG (quality 60) into the cache; smaller files are handed back as
 * they are. Results come on the main thread.
 */
public final class Luban {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreKb = 100;
        private OnCompressListener listener;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /** Items are paths (String) or Files. */
        public <T> Builder load(List<T> list) {
            for (T item : list) {
                // Any item that is not a File becomes a path through String.valueOf, so a Uri is
                // read as a path string. Luban itself opens a Uri and rejects unsupported types.
                files.add(item instanceof File ? (File) item : new File(String.valueOf(item)));
            }
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (listener != null) {
                listener.onStart();
            }
            for (final File file : files) {
                WORKER.execute(new Runnable() {
                    @Override
                    public void run() {
                        File out = null;
                        Throwable error = null;
                        try {
                            out = compress(file, dir);
                        } catch (IOException | RuntimeException e) {
                            error = e;
                        }
                        final File result = out;
                        final Throwable failure = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener == null) {
                                    return;
                                }
                                if (failure != null) {
                                    listener.onError(failure);
                                } else {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    }
                });
            }
        }

        private File compress(File file, File dir) throws IOException {
            if (!file.isFile()) {
                throw new IOException("no file " + file);
            }
            if (file.length() <= ignoreKb * 1024L) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample size doubles until the long side is at most 1280. For example, 4000 px
            // tries 1, 2 and then 4, which gives 1000 px. Luban itself picks the size from the
            // side ratio with its own thresholds and turns a JPEG by its EXIF orientation. This
            // stub does neither.
            while (longSide / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap == null) {
                throw new IOException("not an image: " + file);
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("no cache dir " + dir);
            }
            File out = new File(dir, System.nanoTime() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
