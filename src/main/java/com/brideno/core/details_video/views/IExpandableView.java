package com.brideno.core.details_video.views;

import android.widget.ImageView;

/**
 * A description view that shows either a short part of its content or all of it.
 */
public interface IExpandableView {
    void setExpand(boolean expand);

    void setToggleButton(ImageView button);

    boolean isExpanded();

    void collapse();

    void expand();
}
