// Stand-in for CombineBitmap (com.othershe:CombineBitmap, not served): a small working replacement.
package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

/**
 * Loads the pictures of the URLs (Glide, off the main thread) and combines them into one square bitmap,
 * reported to the listener on the main thread.
 */
public class CombineBitmap {

    public static Builder init(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static class Builder {
        private final Context context;
        private WechatLayoutManager layoutManager = new WechatLayoutManager();
        private int size = 200;
        private int gap;
        private String[] urls = new String[0];
        private OnProgressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Only the WeChat-style layout is accepted here. The library's setter takes its
         * layout-manager interface, so DingLayoutManager also fits there.
         */
        public Builder setLayoutManager(WechatLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        /**
         * The size and gap are used as pixels here, whereas the library converts both from dp.
         */
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setGap(int gap) {
            this.gap = gap;
            return this;
        }

        public Builder setUrls(String... urls) {
            this.urls = urls;
            return this;
        }

        public Builder setOnProgressListener(OnProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void build() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) {
                listener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap[] bitmaps = new Bitmap[urls.length];
                    for (int i = 0; i < urls.length; i++) {
                        try {
                            bitmaps[i] = urls[i] == null || urls[i].isEmpty() ? null
                                    : Glide.with(context).asBitmap().load(urls[i]).submit(size, size).get();
                        } catch (Exception e) {
                            // A failed load becomes a null slot for the layout manager. The
                            // library's Builder also offers setPlaceholder for such slots.
                            bitmaps[i] = null;
                        }
                    }
                    final Bitmap combined = layoutManager.combine(size, gap, bitmaps);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onComplete(combined);
                            }
                        }
                    });
                }
            }, "combine-bitmap").start();
        }
    }
}
