package com.obtarel.im.im_chart.utils;

/**
 * Told by KeyBoardHeightUtil when the soft keyboard opens, closes or changes height.
 */
public interface KeyBoardHeightChangeListener {
    /** type: 1 the keyboard is showing, 0 it is hidden; keyboardHeight in px (0 when hidden). */
    void onKeyBoardHeightChanged(int type, int keyboardHeight);

    boolean isSoftInputShowed();
}
