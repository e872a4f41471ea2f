package com.obtarel.im.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtarel.im.R;

/**
 * Small loading dialog: a spinner with a message. Created, not shown; the caller calls show() and
 * dismiss().
 */
public class ProgressUtil {

    /**
     * A loading dialog that back dismisses; touching outside does not.
     */
    public static Dialog createDialog(Context context, String message) {
        return createDialog(context, message, true);
    }

    /**
     * A loading dialog; cancelable says whether back dismisses it. Touching outside never does.
     */
    public static Dialog createDialog(Context context, String message, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.UtilsProgressDialog);
        dialog.setContentView(R.layout.dialog_progress_util);
        TextView tvMessage = dialog.findViewById(R.id.progress_util_message);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
