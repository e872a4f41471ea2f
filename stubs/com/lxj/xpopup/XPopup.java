// Stand-in for XPopup (com.lxj:xpopup, not served): the builder of the bottom list the app shows.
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

        /** A list of the texts (icons are not shown) that reports the tapped position and text. */
        public BottomListPopupView asBottomList(CharSequence title, String[] data, int[] iconIds, OnSelectListener listener) {
            return new BottomListPopupView(context, title, data, listener);
        }
    }
}
