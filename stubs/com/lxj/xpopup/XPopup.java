// Stand-in for XPopup (not served): the builder of the bottom list popup the app uses.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** A list of options at the bottom of the screen under an optional title; iconIds may be null. */
        public BottomListPopupView asBottomList(CharSequence title, String[] data, int[] iconIds, OnSelectListener listener) {
            return new BottomListPopupView(context, title, data, iconIds, listener);
        }
    }
}
