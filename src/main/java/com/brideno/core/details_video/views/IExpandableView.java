package com.brideno.core.details_video.views;

import android.widget.ImageView;

/**
 * A description view that shows either a short part of its content or all of it.
 */
public interface IExpandableView {
    /**
     * This picks expand or collapse, so callers can pass the wanted state directly.
     */
    default void setExpand(boolean expand) {
        if (expand) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * The handler sets the button's icon itself.
     */
    default void setToggleButton(ImageView button) {
    }

    boolean isExpanded();

    void collapse();

    void expand();
}
