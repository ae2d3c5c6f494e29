package com.brideno.fullScreenWebview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video-enabled web view of the about tab, taking part in the nested scrolling of the
 * scrolling view that holds it.
 */
public class VideoEnabledWebViewExtendNestedScrollView extends VideoEnabledWebView {

    public VideoEnabledWebViewExtendNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the enclosing scrolling view take part in this web view's scrolling, so both scroll
        // together.
        setNestedScrollingEnabled(true);
    }
}
