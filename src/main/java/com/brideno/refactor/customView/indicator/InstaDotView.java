/*
 * Draws a row of page dots. setNoOfPages fixes the page count and window size and resets to the
 * first page. onPageChange moves the active page and slides the window, and onDraw paints only the
 * dots inside the window. Sizes are fixed in dp at construction, each dot a 3 dp radius on a 10 dp
 * pitch, so measuring depends only on the window size and padding.
 */
package com.brideno.refactor.customView.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots of a pager: at most visibleDots dots are drawn, the window following the current
 * page, which is drawn in the active colour.
 */
public class InstaDotView extends View {
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int noOfPages;
    private int visibleDots;
    private int activePage;
    private int firstVisibleDot;

    public InstaDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 10 * density;
    }

    public void setActiveColor(int color) {
        activePaint.setColor(color);
        invalidate();
    }

    public void setInactiveColor(int color) {
        inactivePaint.setColor(color);
        invalidate();
    }

    public void setNoOfPages(int pages, int visibleDots) {
        this.noOfPages = pages;
        // The window never exceeds the page count: with 3 pages and 5 requested, 3 dots are drawn.
        this.visibleDots = Math.min(pages, visibleDots);
        this.activePage = 0;
        this.firstVisibleDot = 0;
        requestLayout();
        invalidate();
    }

    public void onPageChange(int position) {
        // Out-of-range positions are ignored, including every position while no pages are set.
        if (position < 0 || position >= noOfPages) {
            return;
        }
        activePage = position;
        // Slides the window so the current page stays among the visible dots.
        if (activePage < firstVisibleDot) {
            firstVisibleDot = activePage;
        } else if (activePage >= firstVisibleDot + visibleDots) {
            // For example, with 10 pages, 5 visible and the window at 0, moving to page 6 sets the
            // first dot to 6-5+1=2. Dots 2 to 6 then show, with page 6 last.
            firstVisibleDot = activePage - visibleDots + 1;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is one pitch per visible dot plus padding, and height is one dot diameter plus
        // padding. resolveSize lets the parent's measure spec cap or override both.
        int width = (int) (visibleDots * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the dots horizontally. With a width of 60 px, 5 dots and a 10 px pitch, the
        // first centre is (60-50)/2+5=10 px, followed by 20, 30, 40 and 50.
        float start = (getWidth() - visibleDots * spacing) / 2 + spacing / 2;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < visibleDots; i++) {
            Paint paint = firstVisibleDot + i == activePage ? activePaint : inactivePaint;
            canvas.drawCircle(start + i * spacing, centerY, radius, paint);
        }
    }
}
