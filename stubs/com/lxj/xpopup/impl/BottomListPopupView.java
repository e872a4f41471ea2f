// Stand-in for XPopup (com.lxj:xpopup, not served): a bottom list, shown as a list dialog at the bottom.
package com.lxj.xpopup.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView {
    private final AlertDialog dialog;

    public BottomListPopupView(Context context, CharSequence title, final String[] data, final OnSelectListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(data, (d, which) -> listener.onSelect(which, data[which]));
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        dialog = builder.create();
    }

    public BottomListPopupView show() {
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return this;
    }
}
