package com.obtarel.im.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.obtarel.im.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shared helpers: screen and system bars, keyboard, image loading, time formatting, files.
 */
public class MyUtils {
    private static final String TAG = "MyUtils";

    /** Clicks closer together than this count as one. */
    private static final long MIN_CLICK_INTERVAL_MS = 1000;
    /** Time of the last accepted click; negative until the first one. */
    private static long sLastClickTime = -1;

    private static final int IMAGE_PLACEHOLDER_COLOR = 0xFFEEEEEE;
    private static final int AVATAR_PLACEHOLDER_COLOR = 0xFFDDDDDD;

    /** Date formats the backend uses for times that are not epoch numbers. */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy/MM"};

    public interface BitmapCallback {
        void callback(Bitmap bitmap);
    }

    public interface TextChangedCallback<T> {
        void callback(T text);
    }

    public interface onEditorActionCallback<T> {
        void callback(T text);
    }

    // region screen and system bars

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    /** Screen width in pixels. */
    public static int getDeviceWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels, without the system bars the display reserves. */
    public static int getDeviceHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Lets the activity draw under a transparent status bar. Flags already set on the decor view
     * (e.g. dark status bar icons) are kept. Layouts put a spacer of
     * StatusBarUtil.getStatusBarHeight at the top.
     */
    public static void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * As setFullScreen(activity); with hideNavigation the navigation bar is hidden as well. It
     * comes back for a while when the user swipes from the edge.
     */
    public static void setFullScreen(Activity activity, boolean hideNavigation) {
        setFullScreen(activity);
        if (hideNavigation) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Whether a navigation bar takes space at the bottom of the activity's screen.
     */
    public static boolean checkDeviceHasNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                return insets.getStableInsetBottom() > 0;
            }
        }
        // Not attached yet: the display is taller than the area apps get.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels;
    }

    /**
     * Height of the navigation bar in pixels (what the system reserves at the bottom when the
     * window is attached, the system's nominal height otherwise).
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null && insets.getStableInsetBottom() > 0) {
                return insets.getStableInsetBottom();
            }
        }
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    // endregion

    // region keyboard and input

    public static void hideKeyBoard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and opens the keyboard for it. Runs after pending layout, so the field
     * may have been made visible just before.
     */
    public static void showInput(final EditText editText, final Activity activity) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * Search box wiring: every text change reports the trimmed text to textChanged; the search
     * (or enter) key closes the keyboard and reports it to editorAction.
     */
    public static void setOnSearchActionListener(final EditText editText,
                                                 final TextChangedCallback<String> textChanged,
                                                 final onEditorActionCallback<String> editorAction) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChanged != null) {
                    textChanged.callback(s.toString().trim());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
                if (!search) {
                    return false;
                }
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (editorAction != null) {
                    editorAction.callback(v.getText().toString().trim());
                }
                return true;
            }
        });
    }

    /**
     * true for the first click and then once per second; false for clicks in between.
     */
    public static synchronized boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime < 0 || now - sLastClickTime >= MIN_CLICK_INTERVAL_MS) {
            sLastClickTime = now;
            return true;
        }
        return false;
    }

    public static boolean isPhone(String phone) {
        return ValidatePhoneUtil.validateMobileNumber(phone);
    }

    // endregion

    // region images

    /**
     * Loads an image URL (also accepts URL-encoded URLs, local paths) into the view, grey until
     * it arrives or when it fails.
     */
    public static void showImage(Context context, ImageView imageView, String url) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(new ColorDrawable(IMAGE_PLACEHOLDER_COLOR))
                .error(new ColorDrawable(IMAGE_PLACEHOLDER_COLOR));
        Glide.with(context).load(normalizeUrl(url)).apply(options).into(imageView);
    }

    /**
     * Like showImage for avatars. No fade, which round image views cannot draw.
     */
    public static void showAvatarImage(Context context, ImageView imageView, String url) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(new ColorDrawable(AVATAR_PLACEHOLDER_COLOR))
                .error(new ColorDrawable(AVATAR_PLACEHOLDER_COLOR))
                .dontAnimate();
        Glide.with(context).load(normalizeUrl(url)).apply(options).into(imageView);
    }

    /**
     * Splash cover: fades in over the view's background once loaded; nothing is drawn if it
     * fails.
     */
    public static void showImageSplash(Activity activity, ImageView imageView, String url) {
        if (imageView == null || !canLoad(activity)) {
            return;
        }
        Glide.with(activity)
                .load(normalizeUrl(url))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Draws the view as it is shown now into a bitmap; null when it has no size yet.
     */
    public static void createViewBitmap(View view, BitmapCallback callback) {
        Bitmap bitmap = null;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        if (callback != null) {
            callback.callback(bitmap);
        }
    }

    /**
     * Writes the bitmap as a JPEG file in the app's picture folder and hands its path to the
     * callback (null when it could not be written).
     */
    public static void saveToLocal(Activity activity, Bitmap bitmap, MyHttputils.CommonCallback<String> callback) {
        String path = null;
        if (bitmap != null) {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(activity.getCacheDir(), "pictures");
            }
            File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
            if (writeJpeg(bitmap, file)) {
                path = file.getAbsolutePath();
            }
        }
        if (callback != null) {
            callback.callback(path);
        }
    }

    /**
     * Hands an image to editing: the result comes back to the activity's onActivityResult with
     * requestCode, and the image to use is then at outputPath. The app has no image editor, so the
     * image is passed on unchanged (copied to outputPath, RESULT_OK); if it cannot be copied the
     * result is RESULT_CANCELED.
     */
    public static void tuya(final Activity activity, final String inputPath, final String outputPath, final int requestCode) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean copied = copyFile(new File(inputPath), new File(outputPath));
                final int resultCode = copied ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        Intent data = new Intent();
                        data.putExtra("path", outputPath);
                        int flags = PendingIntent.FLAG_ONE_SHOT;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            flags |= PendingIntent.FLAG_IMMUTABLE;
                        }
                        PendingIntent result = activity.createPendingResult(requestCode, data, flags);
                        try {
                            if (result != null) {
                                result.send(resultCode);
                            } else {
                                Log.e(TAG, "tuya: no activity manager to deliver the result");
                            }
                        } catch (PendingIntent.CanceledException e) {
                            Log.e(TAG, "tuya: result not delivered", e);
                        }
                    }
                });
            }
        }, "tuya-copy").start();
    }

    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Stored URLs are sometimes URL-encoded ("http%3A%2F%2F..."); those are decoded.
     */
    private static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        String lower = trimmed.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http%3a") || lower.startsWith("https%3a")) {
            return EncodeUtils.urlDecode(trimmed);
        }
        return trimmed;
    }

    // endregion

    // region time

    /**
     * Year and month of a time, "yyyy-MM" (e.g. "2021-05"). The time may be epoch seconds or
     * milliseconds, or a date text like "2021-05-12 10:00:00"; anything else comes back as it is.
     */
    public static String formatYYMM(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date);
    }

    /**
     * Seconds as "mm:ss", e.g. 185 gives "03:05" (minutes go past 59).
     */
    public static String getDurtion(int seconds) {
        return formatMinutesSeconds(seconds);
    }

    /**
     * Time passed from startSeconds to nowSeconds (both epoch seconds) as "mm:ss".
     */
    public static String getMMSS(long nowSeconds, long startSeconds) {
        return formatMinutesSeconds(nowSeconds - startSeconds);
    }

    /**
     * Seconds from startSeconds to nowSeconds (negative when start lies ahead).
     */
    public static long getSecond(long nowSeconds, long startSeconds) {
        return nowSeconds - startSeconds;
    }

    /**
     * Date and time of a recording, "yyyy-MM-dd HH:mm". Texts that are not a time come back as
     * they are.
     */
    public static String getXiaomifengtime(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Day of a recording as used in its name, "yyyyMMdd".
     */
    public static String getXiaomifengtime2(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
    }

    /**
     * Length of an audio or video file or URL in milliseconds; 0 when it cannot be read. Reading
     * a URL blocks until the media headers have arrived.
     */
    public static long getLongTime(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        String source = path.contains("%") ? EncodeUtils.urlDecode(path) : path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else if (source.startsWith("content://")) {
                retriever.setDataSource(MyApplication.getInstance(), Uri.parse(source));
            } else {
                retriever.setDataSource(source);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            Log.e(TAG, "getLongTime: " + path, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing left to do with it.
            }
        }
    }

    private static String formatMinutesSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Epoch seconds (up to 10 digits), epoch milliseconds, or one of DATE_PATTERNS; null
     * otherwise.
     */
    private static Date parseTime(String time) {
        if (time == null) {
            return null;
        }
        String text = time.trim();
        if (text.isEmpty()) {
            return null;
        }
        if (text.matches("\\d+")) {
            try {
                long value = Long.parseLong(text);
                return new Date(text.length() <= 10 ? value * 1000 : value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
                // Try the next pattern.
            }
        }
        return null;
    }

    // endregion

    // region misc

    /**
     * "99+" above 99, the number otherwise.
     */
    public static String getUnReadCount99(int count) {
        if (count > 99) {
            return "99+";
        }
        return String.valueOf(Math.max(0, count));
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim())));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("无法拨打电话");
        }
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isAppExist(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Text of an asset file, "name" or else "name.json"; "" when there is none.
     */
    public static String getAssetJson(String name, Context context) {
        String text = readAsset(context, name);
        if (text == null && !name.endsWith(".json")) {
            text = readAsset(context, name + ".json");
        }
        return text == null ? "" : text;
    }

    /**
     * A file path for a picked Uri. file: Uris give their path, media and document Uris the file
     * behind them when it can be read; otherwise the content is copied into the app's cache and
     * that copy's path is returned. "" when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        String path = null;
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                path = documentPath(context, uri);
            } else if ("content".equalsIgnoreCase(scheme)) {
                path = queryDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            Log.e(TAG, "getPath: " + uri, e);
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        String copy = copyToCache(context, uri);
        return copy == null ? "" : copy;
    }

    private static String documentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            String[] split = docId.split(":");
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            String[] split = docId.split(":");
            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Files.getContentUri("external");
            }
            return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            Log.e(TAG, "queryDataColumn: " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "copyToCache: no name for " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        File dir = new File(context.getCacheDir(), "picked");
        File target = new File(dir, name.replace('/', '_'));
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null || !(dir.isDirectory() || dir.mkdirs())) {
                return null;
            }
            writeStream(in, target);
            return target.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "copyToCache: " + uri, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
            return builder.toString();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "writeJpeg: " + file, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static boolean copyFile(File from, File to) {
        if (!from.isFile()) {
            return false;
        }
        File dir = to.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(from);
            writeStream(in, to);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copyFile: " + from + " -> " + to, e);
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    private static void writeStream(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Already finished with it.
            }
        }
    }

    // endregion
}
