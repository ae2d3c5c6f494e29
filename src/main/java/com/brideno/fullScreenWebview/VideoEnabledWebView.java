package com.brideno.fullScreenWebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view whose HTML5 videos can go full screen; FullScreenWebViewHandler gives it the chrome
 * client that moves them into the full-screen fragment.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * Only the XML-inflation constructor is declared, so this view is created from a layout.
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
