package com.brideno.core.details_video.handler.itemDetailView;

import android.view.View;

import com.brideno.core.R;
import com.brideno.core.Video;
import com.brideno.core.details_video.views.ExpandableWebView;
import com.brideno.core.details_video.views.IExpandableView;
import com.brideno.core.details_video.views.LVATabLayoutDetailVideoState;
import com.brideno.helper.EditContentHtmlSpannableString;
import com.brideno.refactor.font.FontHandler;

import java.util.List;

/**
 * Shows an HTML description on the dropdown layouts in a web view, collapsed at first, with the
 * expand arrow; the rest as the plain-text one.
 */
public class HTMLTextHandler extends PlainTextHandler {
    /**
     * This is null before setupItemDetail, when the layout lacks the web view, and after
     * onDestroy.
     */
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
        // Layouts without the web view get no description here.
        if (webView == null) return;
        // In the app's font and text colour, as the about web view shows it.
        String page = EditContentHtmlSpannableString.finalHtml(video.getDescription(), FontHandler.getStringPathBody1(), 16).toString();
        // There is no base URL, so relative links in the description have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
        // true opens it collapsed, see setupIvExpandButton.
        setupIvExpandButton(mainView, true);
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
            // destroy frees the web view, and nulling the field turns later resume or pause calls
            // into no-ops.
            webView.destroy();
            webView = null;
        }
    }
}
