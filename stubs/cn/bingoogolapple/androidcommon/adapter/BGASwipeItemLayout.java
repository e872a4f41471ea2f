// Stand-in for BGA's swipe item layout (not served).
package cn.bingoogolapple.androidcommon.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A row whose content slides left to uncover a menu. Two children: the first is the menu,
 * placed at the right end behind; the second (last) is the content on top. Dragging the content
 * left past half the menu's width opens it, otherwise it springs back. The delegate hears when
 * an opening drag starts, and when the row ends up opened or closed.
 */
public class BGASwipeItemLayout extends FrameLayout {
    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }

    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPENED = 1;
    private static final long ANIM_DURATION = 200;

    private final int touchSlop;
    private boolean swipeAble = true;
    private BGASwipeItemLayoutDelegate delegate;
    /** The settled state (closed or opened); a drag or animation does not change it until it ends. */
    private int state = STATE_CLOSED;

    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private boolean startOpenReported;

    public BGASwipeItemLayout(Context context) {
        this(context, null);
    }

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to FrameLayout: this stub ignores the XML attributes the library reads
     * (swipe direction, bottom mode, spring distance, swipe-able), so the content only ever slides
     * left over a menu that sits behind it, and swiping can be turned off only through
     * setSwipeAble.
     */
    public BGASwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    /** Slides the content back over the menu; the delegate hears onBGASwipeItemLayoutClosed at the end. */
    public void closeWithAnim() {
        animateTo(0, false);
    }

    /**
     * Private in this stub, unlike the library, which exposes openWithAnim with open, close,
     * isOpened and isClosed; here code outside can only close a row, and only with the animation.
     */
    private void openWithAnim() {
        animateTo(-menuWidth(), true);
    }

    private View contentView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View menuView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int menuWidth() {
        View menu = menuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        View menu = menuView();
        if (menu != null) {
            menu.layout(width - menu.getMeasuredWidth(), 0, width, height);
        }
        View content = contentView();
        if (content != null) {
            content.layout(0, 0, width, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeAble || menuView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return shouldStartDragging(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeAble || menuView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !shouldStartDragging(ev)) {
                    return true;
                }
                drag(ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    View content = contentView();
                    if (content != null && content.getTranslationX() < -menuWidth() / 2f) {
                        openWithAnim();
                    } else {
                        closeWithAnim();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        View content = contentView();
        startOffset = content == null ? 0 : content.getTranslationX();
        dragging = false;
        startOpenReported = false;
    }

    private boolean shouldStartDragging(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            downX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    private void drag(float dx) {
        View content = contentView();
        if (content == null) {
            return;
        }
        float offset = Math.max(-menuWidth(), Math.min(0, startOffset + dx));
        if (state == STATE_CLOSED && offset < 0 && !startOpenReported) {
            startOpenReported = true;
            if (delegate != null) {
                delegate.onBGASwipeItemLayoutStartOpen(this);
            }
        }
        content.animate().cancel();
        content.setTranslationX(offset);
    }

    private void animateTo(final float target, final boolean open) {
        final View content = contentView();
        if (content == null) {
            return;
        }
        content.animate().cancel();
        final int before = state;
        content.animate().translationX(target).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                state = open ? STATE_OPENED : STATE_CLOSED;
                if (delegate != null && before != state) {
                    if (open) {
                        delegate.onBGASwipeItemLayoutOpened(BGASwipeItemLayout.this);
                    } else {
                        delegate.onBGASwipeItemLayoutClosed(BGASwipeItemLayout.this);
                    }
                }
            }
        }).start();
    }
}
