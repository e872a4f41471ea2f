// Stand-in for XPopup (not served): a dialog at the bottom of the screen listing the options; a tap reports the pick and closes it.
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Unlike XPopup, whose BottomListPopupView is itself a view, this stub is a plain object that
 * builds and shows an Android Dialog, so it cannot be placed in a layout.
 */
public class BottomListPopupView {
    private final Dialog dialog;

    public BottomListPopupView(Context context, CharSequence title, String[] data, int[] iconIds, final OnSelectListener listener) {
        dialog = new Dialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            list.addView(row(context, title, Color.GRAY, 0));
        }
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            final String text = data[i];
            TextView item = row(context, text, Color.BLACK, iconIds == null || i >= iconIds.length ? 0 : iconIds[i]);
            item.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelect(position, text);
                }
            });
            list.addView(item);
        }
        TextView cancel = row(context, "取消", Color.GRAY, 0);
        cancel.setOnClickListener(v -> dialog.dismiss());
        list.addView(cancel);
        dialog.setContentView(list);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView row(Context context, CharSequence text, int color, int icon) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return row;
    }

    public BottomListPopupView show() {
        dialog.show();
        return this;
    }
}
