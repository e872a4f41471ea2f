/*
 * Starts an OkGo GET tagged with the url itself, so OkGo.cancelTag(url) can cancel it.
 */
package com.obtarel.im.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

/**
 * 文件下载：保存位置由 FileCallback 的目录和文件名决定
 */
public class FileDownloadUtil {

    public static void downLoadFile(String url, FileCallback callback) {
        OkGo.<File>get(url).tag(url).execute(callback);
    }
}
