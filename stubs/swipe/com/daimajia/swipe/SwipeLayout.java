// Stand-in for the swipe library's SwipeLayout (com.daimajia.swipe is served by no registry
// reachable here). Its first child is the bottom view, its second the surface on top: a
// horizontal swipe drags the surface aside and, past half the bottom view's width, opens the
// layout so the bottom view shows; a swipe back, or a short one, closes it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /**
     * LayDown: the bottom view stays in place and the surface slides off it.
     */
    public enum ShowMode {
        LayDown
    }

    private final List<SimpleSwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downX, downY, startOffset;
    private boolean dragging;
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * LayDown is the only mode, so there is nothing to switch.
     */
    public void setShowMode(ShowMode showMode) {
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        listeners.add(listener);
    }

    public void removeAllSwipeListener() {
        listeners.clear();
    }

    public boolean isOpen() {
        return open;
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * How far the surface can move: the bottom view's width, toward the start side.
     */
    private float openOffset() {
        float width = getChildAt(0).getWidth();
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL ? width : -width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = surface().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                dragging = dx > touchSlop && dx > Math.abs(event.getY() - downY);
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float limit = openOffset();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = startOffset + event.getX() - downX;
                surface().setTranslationX(limit < 0 ? Math.max(limit, Math.min(0, offset)) : Math.min(limit, Math.max(0, offset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(surface().getTranslationX()) > Math.abs(limit) / 2) {
                    open();
                } else {
                    close();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void open() {
        surface().setTranslationX(openOffset());
        if (!open) {
            open = true;
            for (SimpleSwipeListener listener : new ArrayList<>(listeners)) {
                listener.onOpen(this);
            }
        }
    }

    public void close() {
        surface().setTranslationX(0);
        open = false;
    }
}
