package com.brideno.refactor.webview;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.LVAWebViewClient;

/**
 * Preloads the support and FAQ pages into a web view, so that they are in the web cache; offline
 * the cached copy is shown.
 */
public class CacheFileWebView {

    private static CacheFileWebView instance;

    public static CacheFileWebView getInstance() {
        if (instance == null) {
            instance = new CacheFileWebView();
        }
        return instance;
    }

    public void preloadSupport(String url, WebView view) {
        preload(url, view);
    }

    public void preloadFaqs(String url, WebView view) {
        preload(url, view);
    }

    private void preload(String url, WebView view) {
        // With a null or empty url, the view is left untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        view.getSettings().setDomStorageEnabled(true);
        // The mode is chosen once, when the page loads. Online the cache follows normal HTTP
        // rules; offline a cached copy is used even when stale.
        view.getSettings().setCacheMode(LVATabUtilities.isConnected()
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        view.setWebViewClient(new LVAWebViewClient());
        view.loadUrl(url);
    }
}
