/*
 * Web view whose height switches between a fixed collapsed size and WRAP_CONTENT. isExpanded reads
 * the state back from the layout params, so no separate flag is kept.
 */
package com.brideno.core.details_video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A web view that is COLLAPSED_HEIGHT_DP high while collapsed and as high as its page while
 * expanded.
 */
public class ExpandableWebView extends WebView implements IExpandableView {
    /**
     * Given in dp and converted with the screen density, e.g. density 2.0 gives 200 px and density
     * 2.75 gives 275 px.
     */
    private static final int COLLAPSED_HEIGHT_DP = 100;

    public ExpandableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isExpanded() {
        // Any other height, including a fixed one from the layout XML, counts as collapsed.
        return getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void collapse() {
        setHeight((int) (COLLAPSED_HEIGHT_DP * getResources().getDisplayMetrics().density));
    }

    @Override
    public void expand() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Needs layout params to be set already, as they are once the view is inflated into a parent;
     * setLayoutParams then asks for a new layout.
     */
    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
