/*
 * Prints, rather than asserts, what the app shows at launch. It starts BackendServer, points the
 * app's HTTP requests at it through a system property, resolves the manifest's launcher activity
 * and builds it with Robolectric. Then it prints the visible view tree and any showing dialog, and
 * saves a PNG screenshot. The backend is stopped in a finally block, so it shuts down even if the
 * launch throws.
 */
package com.obtarel.im.devtools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test (the name keeps surefire away): the "device" for {@link RunApp}. Starts the backend replacement,
 * points the app's requests at it, starts the app the way a launcher does - the activity with MAIN/LAUNCHER in
 * the manifest - prints what is on screen (and an open dialog) and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The start time covers backend startup as well as the activity, and feeds the millisecond
        // figure printed below.
        long t0 = System.nanoTime();
        BackendServer backend = BackendServer.start(0);
        // The property is set before any activity is built, so the first requests already go to
        // the local backend.
        System.setProperty(OkGo.BACKEND_PROPERTY, backend.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity has MAIN/LAUNCHER, hence the
        // explicit error.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);

        // try-with-resources closes the controller, and the finally block stops the backend after
        // that.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup()) {
            // Runs the tasks posted to the main looper during setup so the screen is settled
            // before it is printed.
            shadowOf(Looper.getMainLooper()).idle();
            Activity a = c.get();
            System.out.println("backend:     " + backend.baseUrl());
            System.out.println("application: " + app.getClass().getName() + "  package: " + app.getPackageName());
            System.out.println("launched:    " + cls.getName() + "  (" + (System.nanoTime() - t0) / 1_000_000 + " ms)");
            System.out.println("screen:");
            dump(a.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                dump(dialog.getWindow().getDecorView(), "  ");
            }
            // The system property app.screenshot overrides the default output path.
            File png = screenshot(a, new File(System.getProperty("app.screenshot", "target/screenshots/launch.png")));
            System.out.println("screenshot:  " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /** Draws the decor view into a Bitmap and writes it as a PNG. */
    static File screenshot(Activity activity, File out) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, so an unlaid-out decor view still
        // gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    private static void dump(View v, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids with no resource entry throw NotFoundException, and the line is then printed
            // without a name.
            try { line.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (Resources.NotFoundException ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        // The size is in pixels at the xhdpi density set in @Config.
        line.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
