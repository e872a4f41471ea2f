/*
 * A confirm box as a DialogFragment. Its text travels in the fragment arguments, while the button
 * listener lives only in a field that Builder.build sets. Each button calls the listener, if there
 * is one, with the pressed Button view and the same arguments Bundle, and the AlertDialog then
 * closes as usual.
 */
package com.obtarel.im.rong_im.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * 通用确认框：一段提示文字，取消、确定两个按钮
 */
public class CommonDialog extends DialogFragment {
    /**
     * The message is kept in the arguments, so it survives recreation, unlike the listener.
     */
    private static final String KEY_CONTENT = "content";
    /**
     * Never saved to any Bundle, so it is null in a fragment the system recreates.
     */
    private OnDialogButtonClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored when the screen is recreated has lost its listener, so its buttons
        // would do nothing: it is closed, and the caller asks again on the user's next tap.
        if (savedInstanceState != null && listener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(KEY_CONTENT))
                .setNegativeButton("取消", (dialog, which) -> {
                    // With no listener, the button only closes the dialog.
                    if (listener != null) {
                        // getButton(which) gives the listener the actual Button view that was
                        // pressed.
                        listener.onNegativeClick(((AlertDialog) dialog).getButton(which), getArguments());
                    }
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        listener.onPositiveClick(((AlertDialog) dialog).getButton(which), getArguments());
                    }
                })
                .create();
    }

    public static class Builder {
        private String contentMessage;
        private OnDialogButtonClickListener listener;

        public void setContentMessage(String contentMessage) {
            this.contentMessage = contentMessage;
        }

        public void setDialogButtonClickListener(OnDialogButtonClickListener listener) {
            this.listener = listener;
        }

        /**
         * build only configures the fragment; the caller still has to show it. A null message
         * gives a dialog with no text.
         */
        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            Bundle args = new Bundle();
            args.putString(KEY_CONTENT, contentMessage);
            dialog.setArguments(args);
            dialog.listener = listener;
            return dialog;
        }
    }

    public interface OnDialogButtonClickListener {
        void onPositiveClick(View view, Bundle extras);

        void onNegativeClick(View view, Bundle extras);
    }
}
