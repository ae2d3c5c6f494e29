package com.brideno.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web pages inside the app's web view; links of other schemes (mailto:, tel:, ...) go to
 * the app that handles them.
 */
public class LVAWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load http and https pages itself. The check is
        // case-sensitive.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("BRIDENO", "No app for " + url);
        }
        // True in both cases, so the WebView never tries to load the url itself.
        return true;
    }
}
