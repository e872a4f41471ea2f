package com.obtarel.im.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtarel.im.R;

/**
 * Confirmation dialog: "温馨提示", the message, and 取消 / 确定. 取消 closes it; 确定 calls the
 * listener (which usually dismisses it) and closes it if it is still open.
 */
public class MyDialog extends Dialog implements View.OnClickListener {

    public interface onConfirmListener {
        void confirm();
    }

    private final String message;
    private onConfirmListener confirmListener;

    public MyDialog(Activity activity, String message) {
        super(activity, R.style.UtilsDialog);
        this.message = message;
    }

    public void setOnConfirmLister(onConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my);
        TextView tvMessage = findViewById(R.id.my_dialog_message);
        tvMessage.setText(message);
        findViewById(R.id.my_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.my_dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_dialog_confirm && confirmListener != null) {
            confirmListener.confirm();
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
