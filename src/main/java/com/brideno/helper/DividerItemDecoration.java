package com.brideno.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around the items of a list or grid: left, top, right and bottom in px. In a grid the
 * left and right spacing is shared between neighbouring columns, so every gap is equal.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int spanCount;

    public DividerItemDecoration(int left, int top, int right, int bottom, int spanCount) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // A count below 1 is taken as 1, so the modulo and divisions below never see zero.
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view with no adapter position gets no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION)
            return;
        int column = position % spanCount;
        // Example, 3 columns and 12 px: left insets 12, 8, 4 and right insets 4, 8, 12, so every
        // gap and edge is 12.
        outRect.left = left - column * left / spanCount;
        outRect.right = (column + 1) * right / spanCount;
        // Only the first row gets the top inset; later rows are spaced by the bottom inset alone.
        outRect.top = position < spanCount ? top : 0;
        outRect.bottom = bottom;
    }
}
