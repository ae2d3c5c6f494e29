/*
 * The constructor installs the chrome client and loads the HTML once. After that, the owner
 * forwards lifecycle calls, state saving and back presses. A full-screen request opens a
 * FullScreenWebViewFragment through FullScreenNavigator under a fixed tag, and the hide callback
 * goes back only while a fragment with that tag exists. onDestroy clears the field, so all later
 * calls do nothing.
 */
package com.brideno.fullScreenWebview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.brideno.refactor.navigator.FullScreenNavigator;

/**
 * Shows HTML content in a video-enabled web view and moves its videos into a full-screen fragment
 * when they ask for full screen. The web view may be null (a layout without one); then every call
 * does nothing.
 */
public class FullScreenWebViewHandler {
    private static final String TAG_FULL_SCREEN = "VideoWebviewFragment";

    private VideoEnabledWebView webView;

    public FullScreenWebViewHandler(VideoEnabledWebView webView, String content) {
        this.webView = webView;
        if (webView == null) return;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A custom view that is not a FrameLayout is ignored and nothing opens.
                if (view instanceof FrameLayout) {
                    FullScreenWebViewFragment fragment = FullScreenWebViewFragment.newInstance();
                    fragment.setView(view);
                    FullScreenNavigator.open(fragment, TAG_FULL_SCREEN);
                }
            }

            @Override
            public void onHideCustomView() {
                // The tag check stops back() from closing some other screen when no full-screen
                // fragment is open.
                if (FullScreenNavigator.findFragmentByTag(TAG_FULL_SCREEN) != null) {
                    FullScreenNavigator.back();
                }
            }
        });
        // The base URL and history URL are null, and the content is read as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    public void onResume() {
        if (webView != null) webView.onResume();
    }

    public void onPause() {
        if (webView != null) webView.onPause();
    }

    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Nulling the field turns every later call into a no-op instead of a call on a
            // destroyed web view.
            webView = null;
        }
    }

    public void saveState(Bundle outState) {
        if (webView != null) webView.saveState(outState);
    }

    public void restoreState(@Nullable Bundle savedInstanceState) {
        if (webView != null && savedInstanceState != null) webView.restoreState(savedInstanceState);
    }

    /**
     * true means the web view went back a page itself; false leaves the back press to the caller.
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void showAboutTab() {
        if (webView == null) return;
        webView.setVisibility(View.VISIBLE);
        webView.onResume();
    }

    public void hideAboutTab() {
        if (webView == null) return;
        webView.setVisibility(View.GONE);
        // The hidden web view is paused along with being hidden, and showAboutTab resumes it.
        webView.onPause();
    }
}
