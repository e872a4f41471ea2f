/*
 * Intercepts touches to turn a mostly horizontal drag on a row into a translation of that row's
 * view, then paints menu items into the exposed gap on the list's canvas. A down event picks the
 * touched row and closes any other row's menu. The first move past touch slop builds fresh menus
 * through the creator. onTouchEvent then moves the row within the menus' widths and, on release,
 * snaps it open or shut. swipeChild, the menus and the down coordinates are shared by these
 * methods and by onDraw.
 */
package com.obtarel.im.swipe_recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可侧滑的列表：横向拖动一行露出 SwipeMenuCreator 创建的左/右菜单，拖过菜单一半宽度时菜单打开并回调
 * 1（左侧菜单）或 2（右侧菜单）；mOldTouchedPosition 是最近按下的行。
 */
public class SwipeRecyclerView extends RecyclerView {

    public interface MenuOpenStateCallback<T> {
        void callback(T type);
    }

    /**
     * Set on every down event, and NO_POSITION when the touch lands outside any row.
     */
    public int mOldTouchedPosition = NO_POSITION;
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private MenuOpenStateCallback<Integer> menuOpenStateCallback;
    private View swipeChild;
    private SwipeMenu leftMenu;
    private SwipeMenu rightMenu;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean swiping;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuOpenStateListener(MenuOpenStateCallback<Integer> callback) {
        menuOpenStateCallback = callback;
    }

    /** 收起打开着的菜单 */
    public void smoothCloseMenu() {
        if (swipeChild != null) {
            swipeChild.animate().translationX(0).setUpdateListener(animation -> invalidate()).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View child = findChildViewUnder(e.getX(), e.getY());
            mOldTouchedPosition = child == null ? NO_POSITION : getChildAdapterPosition(child);
            // Touching the same row again keeps its menu open, so a new drag starts from the
            // offset stored in startTranslation.
            if (child != swipeChild) {
                smoothCloseMenu();
                swipeChild = child;
            }
            downX = e.getX();
            downY = e.getY();
            startTranslation = child == null ? 0 : child.getTranslationX();
            swiping = false;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && !swiping && swipeChild != null && menuCreator != null) {
            float dx = Math.abs(e.getX() - downX);
            // The horizontal distance must beat both the slop and the vertical distance; otherwise
            // the list keeps the gesture for scrolling.
            if (dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
                leftMenu = new SwipeMenu();
                rightMenu = new SwipeMenu();
                menuCreator.onCreateMenu(leftMenu, rightMenu, getChildViewHolder(swipeChild).getItemViewType());
                swiping = true;
                // Stops parent views from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return swiping || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Applies the same bookkeeping to events that reach onTouchEvent directly, so a swipe can
        // also start here.
        if (!swiping) {
            onInterceptTouchEvent(e);
        }
        if (!swiping) {
            return super.onTouchEvent(e);
        }
        // Clamped to the range from minus the right menu width to plus the left menu width.
        // Example: a 300px right menu, start 0 and a 450px move left gives -300.
        float translation = Math.max(-rightMenu.getWidth(), Math.min(leftMenu.getWidth(), startTranslation + e.getX() - downX));
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            swipeChild.setTranslationX(translation);
            invalidate();
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            // Snaps open when more than half of a non-empty menu is exposed. With a 300px right
            // menu, -160 gives type 2, while -140 gives 0 and the row returns to 0.
            int type = translation > leftMenu.getWidth() / 2f && leftMenu.getWidth() > 0 ? 1
                    : -translation > rightMenu.getWidth() / 2f && rightMenu.getWidth() > 0 ? 2 : 0;
            swipeChild.setTranslationX(type == 1 ? leftMenu.getWidth() : type == 2 ? -rightMenu.getWidth() : 0);
            invalidate();
            // Only ACTION_UP reports; a cancelled gesture still snaps but calls nothing.
            if (type != 0 && e.getAction() == MotionEvent.ACTION_UP && menuOpenStateCallback != null) {
                menuOpenStateCallback.callback(type);
            }
        }
        return true;
    }

    /** 在行移开后露出的位置画菜单项 */
    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // leftMenu stays null until the first swipe, and both menus are always created together.
        if (swipeChild == null || leftMenu == null || swipeChild.getTranslationX() == 0) {
            return;
        }
        // Left items run rightward from the row's left edge, and right items leftward from its
        // right edge. In both cases the first item added sits nearest the edge.
        int x = swipeChild.getLeft();
        for (SwipeMenuItem item : leftMenu.items) {
            drawItem(c, item, x);
            x += item.width;
        }
        x = swipeChild.getRight();
        for (SwipeMenuItem item : rightMenu.items) {
            x -= item.width;
            drawItem(c, item, x);
        }
    }

    private void drawItem(Canvas c, SwipeMenuItem item, int left) {
        int top = swipeChild.getTop();
        // Heights of zero or less, MATCH_PARENT included, use the row height, and the item is
        // centred vertically in the row.
        int height = item.height > 0 ? item.height : swipeChild.getHeight();
        top += (swipeChild.getHeight() - height) / 2;
        draw(c, item.background, left, top, item.width, height);
        // The image is a centred square half the smaller side. Example: a 200x120 item gives a
        // 60px image offset by (70, 30).
        int size = Math.min(item.width, height) / 2;
        draw(c, item.image, left + (item.width - size) / 2, top + (height - size) / 2, size, size);
    }

    private static void draw(Canvas c, Drawable d, int left, int top, int width, int height) {
        if (d != null) {
            d.setBounds(left, top, left + width, top + height);
            d.draw(c);
        }
    }
}
