/*
 * Holds one side's menu items in the order they are added. getWidth sums their widths, and
 * SwipeRecyclerView uses that sum as the drag limit and snap width for a row.
 */
package com.obtarel.im.swipe_recyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一侧的侧滑菜单：从行边缘起依次排列的菜单项。
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    int getWidth() {
        int width = 0;
        for (SwipeMenuItem item : items) {
            width += item.width;
        }
        return width;
    }
}
