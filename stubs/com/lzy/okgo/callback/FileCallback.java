// Stand-in for OkGo's FileCallback (not served): the body saved to a file.
package com.lzy.okgo.callback;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Saves a successful (2xx) response's body as destFileDir/destFileName and hands on that file; a
 * null directory means the app's files dir (or the temp dir), a null name the URL's last path
 * segment. Any other status is an error.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        String dirPath = destFileDir;
        if (dirPath == null) {
            Application app = OkGo.getInstance().getContext();
            dirPath = app != null ? new File(app.getFilesDir(), "download").getPath() : System.getProperty("java.io.tmpdir");
        }
        String fileName = destFileName;
        if (fileName == null || fileName.isEmpty()) {
            java.util.List<String> segments = response.request().url().pathSegments();
            fileName = segments.isEmpty() ? "download" : segments.get(segments.size() - 1);
            if (fileName.isEmpty()) {
                fileName = "download";
            }
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
