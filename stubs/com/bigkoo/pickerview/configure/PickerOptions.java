// Stand-in for PickerView's options holder (not served): what OptionsPickerBuilder collected, read by OptionsPickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    /** A custom layout to inflate (0 = the built-in one) and the listener it is handed to. */
    public int layoutRes;
    public CustomListener customListener;
    public int itemsVisibleCount = 5;
    /** Background colour of the picker's content; 0 keeps the default (white). */
    public int bgColor;
    public boolean isDialog;
    public boolean cancelable = true;
    /** Text colours of the built-in cancel and submit buttons; 0 keeps the default. */
    public int cancelColor;
    public int submitColor;
}
