/*
 * Deprecated fragment that shows either the support page or the FAQ page in a JavaScript-enabled
 * WebView, and hands the loading to CacheFileWebView's preload methods. Each static factory puts
 * one boolean flag in the arguments, and onCreateView reads it to pick the page.
 */
package com.brideno.refactor.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.LVAFragment;
import com.brideno.core.R;
import com.brideno.helper.GetUrlPropertiesApp;

@Deprecated
public class ShowCachingSupportAndFagsFragment extends LVAFragment {
    /**
     * Argument keys, each set to true by the matching factory.
     */
    private static final String SUPPORT = "SUPPORT";
    private static final String FAGS = "FAGS";

    private WebView webView;

    public static ShowCachingSupportAndFagsFragment newInstanceSupport() {

        Bundle args = new Bundle();
        args.putBoolean(SUPPORT, true);

        ShowCachingSupportAndFagsFragment fragment = new ShowCachingSupportAndFagsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ShowCachingSupportAndFagsFragment newInstanceFaqs() {

        Bundle args = new Bundle();
        args.putBoolean(FAGS, true);

        ShowCachingSupportAndFagsFragment fragment = new ShowCachingSupportAndFagsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.preload_content_web_fragment, container, false);
        webView = rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);


        Bundle args = getArguments();
        if (args != null) {
            // Both flags are tested separately, and each factory sets only one, so exactly one
            // preload runs. Without arguments the WebView stays empty.
            if (args.getBoolean(SUPPORT)) {
                CacheFileWebView.getInstance().preloadSupport(GetUrlPropertiesApp.getUrlSupport(), webView);
            }
            if (args.getBoolean(FAGS)) {
                CacheFileWebView.getInstance().preloadFaqs(GetUrlPropertiesApp.getUrlFags(), webView);
            }
        }
        return rootView;
    }
}
