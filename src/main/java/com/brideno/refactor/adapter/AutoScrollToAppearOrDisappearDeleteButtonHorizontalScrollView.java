package com.brideno.refactor.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * A row that slides aside to show the delete button at its end. When the finger lifts it snaps
 * open (the button fully shown) if it was pulled more than half the button's width, otherwise
 * closed. A tap that does not slide it is the row's click.
 */
public class AutoScrollToAppearOrDisappearDeleteButtonHorizontalScrollView extends HorizontalScrollView {

    /**
     * Must be set before the first touch; while it is 0, the row always snaps closed.
     */
    private int widthHidingView;
    private float downX;

    public AutoScrollToAppearOrDisappearDeleteButtonHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setWidthHidingView(int widthHidingView) {
        this.widthHidingView = widthHidingView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Remembers where the press began, so that lifting the finger can tell a tap from a
            // slide.
            downX = ev.getX();
        }
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP
                && Math.abs(ev.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            performClick();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Example with a 200 px button: released at 120 the row opens to 200, released at 90
            // it closes to 0. A cancel snaps too.
            scrollTo(getScrollX() > widthHidingView / 2 ? widthHidingView : 0, 0);
        }
        return handled;
    }

    /**
     * The row only ever rests open or closed, so it does not fling.
     */
    @Override
    public void fling(int velocityX) {
    }
}
