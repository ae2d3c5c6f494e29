/*
 * Draws a download percentage: setValue clamps it, keeps it, updates the accessibility text and
 * asks for a redraw, and onDraw paints that share of the width with a translucent white fill and
 * writes the number in white near the right edge.
 */
package com.brideno.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a download's percentage as a filled part of its width, with the number drawn on top.
 * Values outside 0..100 are clamped.
 */
public class DownloadMp3ProgressBar extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;

    public DownloadMp3ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.argb(110, 255, 255, 255));
        textPaint.setColor(Color.WHITE);
        // With right alignment, the x given to drawText is where the text ends, not where it
        // starts.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValue(int progress) {
        // Clamps to 0..100, so 130 becomes 100 and -5 becomes 0.
        value = Math.max(0, Math.min(100, progress));
        setContentDescription(value + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is multiplied first, then divided as a float: width 200 and value 45 give 9000
        // / 100f = 90 px filled.
        canvas.drawRect(0, 0, getWidth() * value / 100f, getHeight(), fillPaint);
        // Centres the text vertically; ascent is negative, so for height 40, ascent -11 and
        // descent 3 the baseline is (40 + 11 - 3) / 2 = 24.
        float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f;
        canvas.drawText(value + "%", getWidth() - getPaddingRight() - textPaint.getTextSize() / 2f, baseline, textPaint);
    }
}
