/*
 * Loads images for PictureSelector's screens with Glide, through the ImageEngine interface.
 * createGlideEngine gives one lazily created shared instance. There are four loaders: a plain
 * preview, a preview that switches to a SubsamplingScaleImageView for very tall pictures, a
 * rounded folder cover and a grid thumbnail. Each request is started with Glide.with(context), so
 * Glide ties it to that context. Only the tall-picture preview reports loading progress, through
 * OnImageCompleteCallback.
 */
package com.obtarel.im.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Image loading for PictureSelector, done with Glide. One shared instance.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Fully opaque ARGB colour drawn while folder covers and grid thumbnails load.
     */
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * synchronized makes concurrent first calls share a single instance.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * Preview of a single picture.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview that switches to the long-image view for very tall pictures, telling the callback
     * when loading starts and ends.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // asBitmap gives a Bitmap whose width and height decide which of the two views shows it.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // The callback is optional; when present, it brackets the request with
                        // show and hide calls.
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            // On failure, only the loading indicator is hidden; the views keep
                            // whatever super set.
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // Loading is hidden before the null check, so a null resource still ends
                        // the indicator.
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource == null) {
                            return;
                        }
                        // Without a long-image view, every picture goes to imageView; otherwise
                        // MediaUtils.isLongImg judges from the bitmap's width and height.
                        boolean longImage = longImageView != null
                                && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                        if (longImageView != null) {
                            // Exactly one of the two views stays visible, so a reused pair never
                            // shows a stale image in the other.
                            longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
                        }
                        imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
                        if (longImage) {
                            longImageView.setQuickScaleEnabled(true);
                            longImageView.setZoomEnabled(true);
                            // Double-tap zoom animates in 100 ms; CENTER_CROP as minimum scale
                            // keeps the view filled, with no bars beside a tall picture.
                            longImageView.setDoubleTapZoomDuration(100);
                            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                            // The starting state is centred on (0,0), the top-left corner, so a
                            // tall picture opens at its top.
                            longImageView.setImage(ImageSource.bitmap(resource),
                                    new ImageViewState(0, new PointF(0, 0), 0));
                        } else {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }

    /**
     * Album cover in the folder list: small, cropped, rounded corners.
     */
    @Override
    public void loadFolderImage(@NonNull final Context context, @NonNull String url, @NonNull final ImageView imageView) {
        // override(180, 180) with sizeMultiplier(0.5f) decodes the cover at about 90 × 90 px,
        // which is enough for a small folder icon.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .override(180, 180)
                        .centerCrop()
                        .sizeMultiplier(0.5f)
                        .placeholder(new ColorDrawable(PLACEHOLDER_COLOR)))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // A null bitmap leaves the placeholder in place.
                        if (resource == null) {
                            return;
                        }
                        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, not dp, so the rounding looks smaller on dense
                        // screens.
                        rounded.setCornerRadius(8);
                        imageView.setImageDrawable(rounded);
                    }
                });
    }

    /**
     * Thumbnail in the picture grid.
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // The thumbnail is decoded at 200 × 200 px and center-cropped to fill the grid cell.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .override(200, 200)
                        .centerCrop()
                        .placeholder(new ColorDrawable(PLACEHOLDER_COLOR)))
                .into(imageView);
    }
}
