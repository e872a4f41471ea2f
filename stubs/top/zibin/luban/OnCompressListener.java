// Stand-in for Luban's listener (top.zibin:Luban is not served; the served look-alike has other signatures).
package top.zibin.luban;

import java.io.File;

/** Called on the main thread: once before the batch, then once per file. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
