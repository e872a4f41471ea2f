// Stand-in for CombineBitmap (com.othershe:CombineBitmap, not served): a small working replacement.
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * WeChat-style group avatar: up to 9 pictures in rows of 1, 2 or 3 (by count), centred on a light grey
 * square; a missing picture leaves its tile grey.
 */
public class WechatLayoutManager {

    public Bitmap combine(int size, int gap, Bitmap[] bitmaps) {
        int count = Math.min(9, bitmaps.length);
        int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        int tile = (size - gap * (columns + 1)) / columns;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.rgb(221, 222, 224));
        int top = (size - rows * tile - (rows - 1) * gap) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int inRow = row == rows - 1 ? count - row * columns : columns;
            int left = (size - inRow * tile - (inRow - 1) * gap) / 2 + (i % columns) * (tile + gap);
            int y = top + row * (tile + gap);
            Rect dst = new Rect(left, y, left + tile, y + tile);
            if (bitmaps[i] != null) {
                canvas.drawBitmap(bitmaps[i], null, dst, null);
            }
        }
        return out;
    }
}
