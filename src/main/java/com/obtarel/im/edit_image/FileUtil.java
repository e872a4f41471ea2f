package com.obtarel.im.edit_image;

import com.obtarel.im.MyApplication;

import java.io.File;

public class FileUtil {

    /**
     * A new path in the app's cache where an edited picture can be written.
     */
    public static String createRandomSavePath() {
        File dir = new File(MyApplication.getInstance().getCacheDir(), "edit");
        dir.mkdirs();
        return new File(dir, "edit_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
