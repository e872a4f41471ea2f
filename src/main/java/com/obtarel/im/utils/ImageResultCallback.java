/*
 * Callback contract for choosing a picture or taking a photo: a hook that runs before the camera
 * or picker opens, then either success with the resulting file or failure.
 */
package com.obtarel.im.utils;

import java.io.File;

public interface ImageResultCallback {
    /**
     * 选择图片或拍照之前回调
     */
    void beforeCamera();

    /**
     * 成功返回的处理数据
     *
     * @param file
     */
    void onSuccess(File file);

    /**
     * 失败的处理方式
     */
    void onFailure();

}
