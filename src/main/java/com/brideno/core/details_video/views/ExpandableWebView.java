package com.brideno.core.details_video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * A web view that is COLLAPSED_HEIGHT_DP high while collapsed and as high as its page while
 * expanded.
 */
public class ExpandableWebView extends WebView implements IExpandableView {
    private static final int COLLAPSED_HEIGHT_DP = 100;

    private boolean expanded;
    private ImageView toggleButton;

    public ExpandableWebView(Context context) {
        super(context);
    }

    public ExpandableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setHeight((int) (COLLAPSED_HEIGHT_DP * getResources().getDisplayMetrics().density));
        expanded = false;
    }

    @Override
    public void expand() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        expanded = true;
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
