/*
 * Shows a video's description in the about tab, either in a web view or in a plain scrollable text
 * tab, depending on whether the description matches the regex from Config. setupItemDetail gets
 * the web view prepared by the base class and passes it to the private setUpItemDetailsView. That
 * method leaves exactly one of fullScreenWebViewHandler or nestedScrollView non-null, or neither.
 * That choice then drives isSegmentItemDetail, the lifecycle forwarding, back navigation and
 * displayAboutTab. Before setup or after onDestroy both fields are null, so those calls do
 * nothing.
 */
package com.brideno.core.details_video.handler.itemDetailView;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.brideno.core.LVADetailsViewWebClient;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Video;
import com.brideno.core.details_video.views.IExpandableView;
import com.brideno.core.details_video.views.LVATabLayoutDetailVideoState;
import com.brideno.fullScreenWebview.FullScreenWebViewHandler;
import com.brideno.fullScreenWebview.VideoEnabledWebView;
import com.brideno.fullScreenWebview.VideoEnabledWebViewExtendNestedScrollView;
import com.brideno.helper.Config;
import com.brideno.helper.EditContentHtmlSpannableString;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.font.FontHandler;
import com.brideno.refactor.font.LVAStyleFont;

import java.util.List;
import java.util.regex.Pattern;

public class AboutWebViewHandler extends ItemDetailsViewHandler {
    private NestedScrollView nestedScrollView;
    private FullScreenWebViewHandler fullScreenWebViewHandler;

    /**
     * Only forwards to the base constructor, which ignores rootView; all views are looked up later
     * from the view given to setupItemDetail.
     */
    protected AboutWebViewHandler(View rootView) {
        super(rootView);
    }

    @Override
    public void setupItemDetail(View view, Video video, String activityDesignType,
                                List<LVATabLayoutDetailVideoState> tabs) {
        // getAboutWebView applies background and settings and makes the web view visible; the
        // branch below may hide it again.
        VideoEnabledWebViewExtendNestedScrollView aboutWebView = getAboutWebView(view);
        setUpItemDetailsView(view, video, aboutWebView);
    }


    @Override
    public void handleScroll(boolean forceShowToolbar) {
        // do nothing because this is about web view, no need to handle anything here
    }

    /**
     * Use AboutWebView or NestedScrollView
     *
     * @return true if successfully use AboutWebView or NestedScrollView, false if not.
     */
    private boolean setUpItemDetailsView(View view, Video video, VideoEnabledWebView aboutWebView) {
        // A null video returns before either field is touched, so whatever the previous call chose
        // stays in effect.
        if (video == null) {
            return false;
        }
        String htmlDesc = video.getDescription();
        // Looked up on every call so the field tracks this view; it is set to null below when the
        // web view wins or the description is empty, which is what isSegmentItemDetail relies on.
        nestedScrollView = view.findViewById(R.id.nested_text_tab);
        // Empty description hides both views and clears both fields, so isSegmentItemDetail
        // reports false.
        if (TextUtils.isEmpty(htmlDesc)) {
            if (aboutWebView != null) {
                aboutWebView.setVisibility(View.GONE);
            }
            if (nestedScrollView != null) {
                nestedScrollView.setVisibility(View.GONE);
            }
            nestedScrollView = null;
            fullScreenWebViewHandler = null;
            return false;
        }
        String regexCheckWebView = Config.regexCheckWebViewContain();

        // find() matches anywhere in the text, so a single match inside otherwise plain text is
        // enough to take the web view branch.
        boolean isLoadHtml = Pattern.compile(regexCheckWebView).matcher(htmlDesc).find();
        if (isLoadHtml) {
            if (nestedScrollView != null) {
                nestedScrollView.setVisibility(View.GONE);
                nestedScrollView = null;
            }
            if (aboutWebView != null) {
                aboutWebView.setVisibility(View.VISIBLE);
            }
            LVADetailsViewWebClient lvaTabDetailsWebClient = new LVADetailsViewWebClient();
            lvaTabDetailsWebClient.setActivity(LVATabUtilities.mainActivity);
            // The HTML is built with the body font path and size 14, and Linkify adds link spans
            // to it; FullScreenWebViewHandler receives the toString() of that SpannableString.
            SpannableString text = EditContentHtmlSpannableString.finalHtml(htmlDesc, FontHandler.getStringPathBody1(), 14);
            Linkify.addLinks(text, Linkify.ALL);
            fullScreenWebViewHandler = new FullScreenWebViewHandler(aboutWebView, text.toString());
            return true;
        } else {
            if (aboutWebView != null) {
                aboutWebView.setVisibility(View.GONE);
            }
            // Cleared so the lifecycle and displayAboutTab calls route only to the text tab.
            fullScreenWebViewHandler = null;
            if (nestedScrollView != null) {
                nestedScrollView.setVisibility(View.VISIBLE);
                TextView textView = nestedScrollView.findViewById(R.id.text_tab);
                if (textView != null) {
                    // The raw description is shown as-is in the text tab, styled with the BODY1
                    // font and the app's normal text colour.
                    textView.setText(htmlDesc);
                    FontHandler.setupFont(textView, LVAStyleFont.BODY1);
                    textView.setTextColor(GetPropertiesApp.getTextNormal());
                }
            }
            return true;
        }
    }

    @Override
    public boolean isSegmentItemDetail() {
        // True once setup has chosen either the web view or the text tab, and false after an empty
        // description or onDestroy.
        return fullScreenWebViewHandler != null || nestedScrollView != null;
    }

    @Override
    public void onResume() {
        if (fullScreenWebViewHandler != null) {
            fullScreenWebViewHandler.onResume();
        }
    }

    @Override
    public void onPause() {
        if (fullScreenWebViewHandler != null) {
            fullScreenWebViewHandler.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (fullScreenWebViewHandler != null) {
            fullScreenWebViewHandler.onDestroy();
            // Nulled after destroy so later onPause, goBack or state calls are no-ops instead of
            // reaching a destroyed web view.
            fullScreenWebViewHandler = null;
        }
        if (nestedScrollView != null) {
            nestedScrollView = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (fullScreenWebViewHandler != null) {
            fullScreenWebViewHandler.saveState(outState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (fullScreenWebViewHandler != null) {
            fullScreenWebViewHandler.restoreState(savedInstanceState);
        }
    }

    @Override
    public boolean goBack() {
        if (fullScreenWebViewHandler != null) {
            return fullScreenWebViewHandler.goBack();
        }
        // False tells the caller the back press was not consumed; this is always the case in
        // text-tab mode.
        return false;
    }

    @Override
    IExpandableView getDescriptionView(View view) {
        // Returning null means setupIvExpandButton, if ever reached for this handler, hides the
        // expand icon.
        return null;
    }

    @Override
    public void displayAboutTab(boolean isDisplay) {
        if (fullScreenWebViewHandler != null) {
            if (isDisplay) {
                fullScreenWebViewHandler.showAboutTab();
            } else {
                fullScreenWebViewHandler.hideAboutTab();
            }
        } else if (nestedScrollView != null) {
            // In text mode there is no handler to delegate to, so only the scroll view's
            // visibility is toggled.
            nestedScrollView.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        }
    }
}
