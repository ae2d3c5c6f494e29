package com.brideno.core.details_video.handler.itemDetailView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.R;
import com.brideno.core.Video;
import com.brideno.core.details_video.views.ExpandableWebView;
import com.brideno.core.details_video.views.IExpandableView;
import com.brideno.core.details_video.views.LVATabLayoutDetailVideoState;

import java.util.List;

/**
 * Shows an HTML description on the dropdown layouts in a web view, collapsed at first, with the
 * expand arrow.
 */
public class HTMLTextHandler extends ItemDetailsViewHandler {
    private ExpandableWebView webView;

    HTMLTextHandler(View rootView) {
        super(rootView);
    }

    @Override
    IExpandableView getDescriptionView(View mainView) {
        return mainView.findViewById(R.id.description_webview);
    }

    @Override
    public void setupItemDetail(View mainView, Video video, String activityDesignType,
                                List<LVATabLayoutDetailVideoState> tabs) {
        webView = getDescriptionWebView(mainView);
        if (webView == null) return;
        if (TextUtils.isEmpty(video.getDescription())) {
            webView.setVisibility(View.GONE);
            return;
        }
        webView.loadDataWithBaseURL(null, video.getDescription(), "text/html", "utf-8", null);
        // true opens it collapsed, see setupIvExpandButton.
        setupIvExpandButton(mainView, true);
    }

    @Override
    public boolean isSegmentItemDetail() {
        return false;
    }

    @Override
    public void onResume() {
        if (webView != null) webView.onResume();
    }

    @Override
    public void onPause() {
        // Pauses media playing inside the description.
        if (webView != null) webView.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void handleScroll(boolean isCollapsed) {
    }

    @Override
    public void displayAboutTab(boolean isDisplay) {
    }
}
