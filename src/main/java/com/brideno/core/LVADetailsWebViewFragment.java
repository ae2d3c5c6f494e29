/*
 * Loads the URL given to newInstance into a WebView with JavaScript and DOM storage turned on,
 * over the app's background colour. The page's own navigation goes through the web client set
 * here.
 */
package com.brideno.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brideno.helper.GetPropertiesApp;

/**
 * Shows a web page (the support page) inside the app.
 */
public class LVADetailsWebViewFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the page URL.
     */
    private static final String URL = "url";

    /**
     * The fragment must be built here, since onCreateView reads the URL from the arguments; built
     * any other way, getArguments() returns null.
     */
    public static LVADetailsWebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        LVADetailsWebViewFragment fragment = new LVADetailsWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.preload_content_web_fragment, container, false);
        rootView.setBackgroundColor(GetPropertiesApp.getColorScheme());
        WebView webView = rootView.findViewById(R.id.webview);
        // Pages that run scripts or use DOM storage need these two settings to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links and redirects in the page are handled by this client.
        webView.setWebViewClient(new LVAWebViewClient());
        webView.loadUrl(getArguments().getString(URL));
        return rootView;
    }
}
