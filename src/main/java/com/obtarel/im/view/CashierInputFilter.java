package com.obtarel.im.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Amount input: digits and one decimal point, at most two decimals ("12.345" stops at "12.34"); a leading
 * point becomes "0.".
 */
public class CashierInputFilter implements InputFilter {
    private static final int DECIMALS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (!result.matches("\\d*(\\.\\d{0," + DECIMALS + "})?")) {
            return "";
        }
        return result.startsWith(".") && dstart == 0 ? "0" + source.subSequence(start, end) : null;
    }
}
