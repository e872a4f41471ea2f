// Stand-in only (Glide itself is served): the app's Glide module, which Glide's annotation processor would generate.
// Glide's HTTP loads follow the okgo.backend setting like the app's other requests, so pictures of the outside web
// services the code names (AMap's static maps) come from the backend replacement; unset, they go where the code says.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Unlike a generated module, which only passes on the app module's registrations, this
        // swaps Glide's GlideUrl loader for one that fetches each URL through OkGo's shared
        // OkHttpClient after OkGo.rewrite.
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
                        return new LoadData<>(url, new Fetcher(url));
                    }

                    @Override
                    public boolean handles(@NonNull GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Fixed false, so Glide loads no GlideModules declared in the manifest; a generated module
        // returns what the app's AppGlideModule says, which is true unless it is overridden.
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    /** One load through OkGo's client, its URL rewritten by the setting. */
    private static final class Fetcher implements DataFetcher<InputStream> {
        private final GlideUrl url;
        private Call call;
        private Response response;

        Fetcher(GlideUrl url) {
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            HttpUrl target = OkGo.rewrite(HttpUrl.parse(url.toStringUrl()));
            if (target == null) {
                callback.onLoadFailed(new IOException("not an http(s) URL: " + url));
                return;
            }
            Request.Builder request = new Request.Builder().url(target);
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(request.build());
            try {
                response = call.execute();
                if (response.isSuccessful() && response.body() != null) {
                    callback.onDataReady(response.body().byteStream());
                } else {
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                }
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            if (response != null) {
                response.close();
            }
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
