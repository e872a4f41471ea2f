/*
 * Receives clicks on a face item, given by name and resource id, or on delete.
 */
package com.obtarel.im.interfaces;

public interface OnFaceClickListener {
    public void onFaceClick(String name, int resuId);
    public void onFaceDeleteClick();
}
