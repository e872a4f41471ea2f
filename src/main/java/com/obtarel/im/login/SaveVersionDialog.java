/*
 * Holds the title, message and single-button mode in fields and copies them into the layout's
 * views whenever those views exist, so setters work both before and after the dialog is created.
 * onCreate finds the views, wires both buttons to the optional listener and then applies the
 * stored values once.
 */
package com.obtarel.im.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtarel.im.R;

/**
 * Prompt with a title, a message and a positive button, plus a negative one unless setSingle(true).
 * The setters chain and may be called before or after show(). The buttons only report to the
 * listener; the listener decides whether the dialog closes.
 */
public class SaveVersionDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String title;
    private String message;
    private boolean single;
    /**
     * May be null; then both buttons do nothing and the dialog stays open, since no click path
     * here dismisses it.
     */
    private OnClickBottomListener onClickBottomListener;

    private TextView tvTitle;
    private TextView tvMessage;
    private View btnNegative;
    private View buttonDivider;

    public SaveVersionDialog(Context context) {
        super(context, R.style.UtilsDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_version);
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        tvTitle = findViewById(R.id.save_version_title);
        tvMessage = findViewById(R.id.save_version_message);
        btnNegative = findViewById(R.id.save_version_negative);
        buttonDivider = findViewById(R.id.save_version_button_divider);
        findViewById(R.id.save_version_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
        // Applies values set before show(), which refreshView skipped while the views were still
        // null.
        refreshView();
    }

    /**
     * Each setter stores its value, refreshes at once if the views exist and returns this for
     * chaining.
     */
    public SaveVersionDialog setTitle(String title) {
        this.title = title;
        refreshView();
        return this;
    }

    public SaveVersionDialog setMessage(String message) {
        this.message = message;
        refreshView();
        return this;
    }

    /**
     * true shows only the positive button.
     */
    public SaveVersionDialog setSingle(boolean single) {
        this.single = single;
        refreshView();
        return this;
    }

    public SaveVersionDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.onClickBottomListener = listener;
        return this;
    }

    private void refreshView() {
        if (tvTitle == null) {
            // Not created yet; onCreate applies the values.
            return;
        }
        tvTitle.setText(title);
        // An empty or null title hides the title view entirely, while the message view stays
        // visible even when empty.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        // Single mode hides the negative button and the divider together, so no separator is left
        // beside the lone positive button.
        btnNegative.setVisibility(single ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(single ? View.GONE : View.VISIBLE);
    }
}
