package com.brideno.core;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of a details description: a link tapped in it opens in the browser, so the
 * description stays in place.
 */
public class LVADetailsViewWebClient extends WebViewClient {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Without an activity, the WebView loads the link itself.
        if (activity == null) return false;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
        // Returning true stops the WebView from loading the link, so the description stays shown.
        return true;
    }
}
