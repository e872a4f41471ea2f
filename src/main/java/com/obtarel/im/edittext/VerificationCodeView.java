/*
 * A single EditText fills the layout. It takes digits only, and a LengthFilter stops typing after
 * 6 characters.
 */
package com.obtarel.im.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 连接码输入框：6 位数字
 */
public class VerificationCodeView extends LinearLayout {
    private static final int CODE_LENGTH = 6;
    private EditText editText;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setGravity(Gravity.CENTER);
        // The letters are spaced out so the digits read as separate boxes.
        editText.setLetterSpacing(0.5f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 已输入的连接码
     */
    public String getInputContent() {
        // This can be shorter than CODE_LENGTH, or empty, so callers must check its length.
        return editText.getText().toString();
    }
}
