package com.brideno.core.details_video.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows its first COLLAPSED_LINES lines, ending in an ellipsis, while collapsed
 * and all of its text while expanded.
 */
public class ExpandableTextView extends AppCompatTextView implements IExpandableView {
    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;
    private ImageView toggleButton;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setExpand(boolean expand) {
        expanded = expand;
    }

    @Override
    public void setToggleButton(ImageView button) {
        toggleButton = button;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void collapse() {
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        expanded = false;
    }

    @Override
    public void expand() {
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
        expanded = true;
    }
}
