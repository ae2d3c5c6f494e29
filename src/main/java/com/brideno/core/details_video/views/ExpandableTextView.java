package com.brideno.core.details_video.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows its first COLLAPSED_LINES lines, ending in an ellipsis, while collapsed
 * and all of its text while expanded.
 */
public class ExpandableTextView extends AppCompatTextView implements IExpandableView {
    private static final int COLLAPSED_LINES = 3;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isExpanded() {
        // Any max-lines value other than COLLAPSED_LINES counts as expanded, including the view's
        // initial one.
        return getMaxLines() != COLLAPSED_LINES;
    }

    @Override
    public void collapse() {
        setMaxLines(COLLAPSED_LINES);
        // Without END ellipsize, the cut text would show no ellipsis.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void expand() {
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
    }
}
