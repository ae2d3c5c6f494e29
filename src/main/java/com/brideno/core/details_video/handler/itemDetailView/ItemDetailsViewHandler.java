/*
 * Base for handlers that render a video's description on the detail screen. The static factory
 * picks the subclass from the "ItemDetailsDesign" app property and from whether the content
 * matches the Config HTML regex. It supplies helpers that find and configure web views and text
 * views, and it drives an expand/collapse toggle through the ivExpand and iExpandableView fields.
 * Subclasses provide the expandable view via getDescriptionView, and they implement lifecycle,
 * back handling, scrolling and tab display.
 */
package com.brideno.core.details_video.handler.itemDetailView;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Video;
import com.brideno.core.details_video.CustomizedAppProperty;
import com.brideno.core.details_video.views.ExpandableTextView;
import com.brideno.core.details_video.views.ExpandableWebView;
import com.brideno.core.details_video.views.IExpandableView;
import com.brideno.core.details_video.views.LVATabLayoutDetailVideoState;
import com.brideno.fullScreenWebview.VideoEnabledWebViewExtendNestedScrollView;
import com.brideno.helper.Config;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.font.FontHandler;
import com.brideno.refactor.font.LVAStyleFont;

import java.util.List;
import java.util.regex.Pattern;

public abstract class ItemDetailsViewHandler {
    private ImageView ivExpand;
    private IExpandableView iExpandableView;

    /**
     * htmlContent must be non-null because it is passed straight to Pattern.matcher. The two
     * Dropdown layouts choose HTMLTextHandler or PlainTextHandler by the regex; any other layout
     * value gets an AboutWebViewHandler.
     */
    public static ItemDetailsViewHandler instance(View rootView, String htmlContent) {
        String layoutType = LVATabUtilities.getAppProperty("ItemDetailsDesign");
        boolean containsHtml = Pattern.compile(Config.regexCheckWebViewContain()).matcher(htmlContent).find();
        if (layoutType.equals("ButtonsBelowPlayerDropdown") || layoutType.equals("ButtonsOnPlayerDropdown")) {
            return containsHtml ? new HTMLTextHandler(rootView) : new PlainTextHandler(rootView);
        } else {
            if (layoutType.equals("ButtonsOnPlayerSegment") || layoutType.equals("ButtonsBelowPlayerSegment")) {
                return new AboutWebViewHandler(rootView);
            }
            return new AboutWebViewHandler(rootView);
        }
    }

    ItemDetailsViewHandler(View rootView) {
    }

    /**
     * Returns null when the layout has no web_about_tab view; otherwise the view comes back
     * configured and visible.
     */
    VideoEnabledWebViewExtendNestedScrollView getAboutWebView(View view) {
        final VideoEnabledWebViewExtendNestedScrollView webView = view.findViewById(R.id.web_about_tab);
        if (webView != null) {
            webView.setBackgroundColor(GetPropertiesApp.getBackgroundDescription());
            setupWebView(webView);
            webView.setVisibility(View.VISIBLE);
        }
        return webView;
    }

    ExpandableWebView getDescriptionWebView(View view) {
        final ExpandableWebView webView = view.findViewById(R.id.description_webview);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.setBackgroundColor(GetPropertiesApp.getBackgroundDescription());
            setupWebView(webView);
            // Sets default font size 16 on the description web view only; the about-tab web view
            // keeps the WebView default.
            webView.getSettings().setDefaultFontSize(16);
        }

        return webView;
    }

    /**
     * Tolerates a null view. JavaScript and DOM storage are on and file access is allowed.
     * Cross-file and universal access from file URLs stay off.
     */
    private void setupWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Passing true also clears disk-cached files, so each setup starts without cached content.
        webView.clearCache(true);
    }

    ExpandableTextView getDescriptionTextView(View view) {
        ExpandableTextView tvExpandDescription = view.findViewById(R.id.tvExpandDescription);
        if (tvExpandDescription != null) {
            tvExpandDescription.setVisibility(View.VISIBLE);
            FontHandler.setupFont(tvExpandDescription, LVAStyleFont.BODY1);
            tvExpandDescription.setTextColor(GetPropertiesApp.getTextNormal());
        }
        return tvExpandDescription;
    }

    /**
     * Show subtitle / description text - put string from feeds + add clickable links.
     *
     * @return false if the content is empty.
     */
    boolean setUpItemDetailsView(View mainView, Video video, ExpandableTextView tvExpandDescription, boolean expand) {
        // Falls back to the subtitle when the description is empty or the literal string "null".
        // For example, description "null" with subtitle "Intro" shows "Intro". video and
        // tvExpandDescription must be non-null.
        String text = TextUtils.isEmpty(video.getDescription()) || video.getDescription().equals("null") ? video.getSubtitle() : video.getDescription();
        if (TextUtils.isEmpty(text)) {
            tvExpandDescription.setVisibility(View.GONE);
            return false;
        }

        // Trimmed before display, so leading or trailing whitespace from the feed is not shown.
        tvExpandDescription.setText(text.trim());
        Linkify.addLinks(tvExpandDescription, Linkify.ALL);
        setupIvExpandButton(mainView, expand);
        Log.d("BRIDENO", "Showing description - " + text);

        return true;
    }

    /**
     * Does nothing if the layout lacks ivExpand. Otherwise the subclass's getDescriptionView
     * decides whether the icon stays visible and wired to the expandable view, or is hidden when
     * that view is null.
     */
    protected void setupIvExpandButton(View mainView, boolean defaultExpand) {
        ivExpand = mainView.findViewById(R.id.ivExpand);
        if (ivExpand == null) {
            return;
        }
        CustomizedAppProperty.setIconExpand(ivExpand, defaultExpand);
        ivExpand.setVisibility(View.VISIBLE);
        ivExpand.setColorFilter(GetPropertiesApp.getColorText());
        iExpandableView = getDescriptionView(mainView);
        if (iExpandableView != null) {
            iExpandableView.setExpand(defaultExpand);
        }
        updateStatusIvExpand();
        if (iExpandableView == null) {
            ivExpand.setVisibility(View.GONE);
        } else {
            iExpandableView.setToggleButton(ivExpand);
            // Each click flips the expanded state through updateStatusIvExpand, which also updates
            // the icon.
            ivExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iExpandableView == null) {
                        return;
                    }
                    updateStatusIvExpand();
                }
            });
        }
    }


    /**
     * Toggles the expandable view and sets the icon to match the new state. A collapsed view
     * becomes expanded with the icon set to true, and the reverse for an expanded view.
     */
    public void updateStatusIvExpand() {
        if (iExpandableView == null) {
            return;
        }
        if (iExpandableView.isExpanded()) {
            iExpandableView.collapse();
            CustomizedAppProperty.setIconExpand(ivExpand, false);
        } else {
            iExpandableView.expand();
            CustomizedAppProperty.setIconExpand(ivExpand, true);
        }
    }

    /**
     * Returning null disables the expand toggle and hides ivExpand.
     */
    abstract IExpandableView getDescriptionView(View mainView);

    public abstract boolean isSegmentItemDetail();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onSaveInstanceState(@NonNull Bundle outState);

    public abstract void onViewStateRestored(@Nullable Bundle savedInstanceState);

    public abstract boolean goBack();

    public abstract void setupItemDetail(View mainView, Video video, String activityDesignType,
                                         List<LVATabLayoutDetailVideoState> tabs);

    public abstract void handleScroll(boolean isCollapsed);

    public abstract void displayAboutTab(boolean isDisplay);

}
