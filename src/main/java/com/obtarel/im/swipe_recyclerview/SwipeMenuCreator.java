/*
 * Fills two empty menus for one row, given that row's adapter view type.
 */
package com.obtarel.im.swipe_recyclerview;

/**
 * 为列表的一行创建左右两侧的侧滑菜单。
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
