/*
 * Shows the permission prompt in the shared dialog_my layout, with its message and confirm label
 * replaced. Both buttons lead to onClick, which closes the dialog first and then calls the confirm
 * or cancel listener. Either listener may be left unset, and its button then only closes the
 * dialog.
 */
package com.obtarel.im.dialog.permission;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtarel.im.R;

/**
 * Asks for the "draw over other apps" permission that calls use for their floating window: 去开启 (confirm) or
 * 取消 (cancel, go on without it). Either closes the dialog.
 */
public class OverlaysPermissionDialog extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        void onClick();
    }

    private OnClickListener mConfirmListener;
    private OnClickListener mCancelListener;

    public OverlaysPermissionDialog(Activity activity) {
        // The look of the dialog comes from the app's UtilsDialog style.
        super(activity, R.style.UtilsDialog);
    }

    public void setOnConfirmClickListener(OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        mCancelListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two texts can only be set after setContentView has inflated the layout.
        setContentView(R.layout.dialog_my);
        ((TextView) findViewById(R.id.my_dialog_message)).setText(R.string.overlays_permission_tips);
        ((TextView) findViewById(R.id.my_dialog_confirm)).setText(R.string.overlays_permission_open);
        findViewById(R.id.my_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.my_dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so a listener that opens settings or
        // another dialog finds this one already gone.
        dismiss();
        // Any view other than the confirm button counts as cancel. Only the two buttons get this
        // listener.
        OnClickListener listener = v.getId() == R.id.my_dialog_confirm ? mConfirmListener : mCancelListener;
        if (listener != null) {
            listener.onClick();
        }
    }
}
