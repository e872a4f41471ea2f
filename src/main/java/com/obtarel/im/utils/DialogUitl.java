package com.obtarel.im.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog helpers: a loading dialog and a pick-one list of string resources.
 */
public class DialogUitl {

    public interface StringArrayDialogCallback {
        /**
         * text is the chosen entry as shown, resId the string resource it came from.
         */
        void onItemClick(String text, int resId);
    }

    /**
     * A loading dialog with the given text that neither back nor an outside touch dismisses.
     * Not shown yet.
     */
    public static Dialog loadingDialog(Context context, String text) {
        return ProgressUtil.createDialog(context, text, false);
    }

    /**
     * Shows the strings as a list; tapping one closes the list and reports it. Closing the list
     * any other way reports nothing.
     */
    public static void showStringArrayDialog(Context context, final Integer[] array, final StringArrayDialogCallback callback) {
        final String[] items = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            items[i] = context.getString(array[i]);
        }
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onItemClick(items[which], array[which]);
                        }
                    }
                })
                .show();
    }
}
