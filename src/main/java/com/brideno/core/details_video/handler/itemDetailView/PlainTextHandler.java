/*
 * Plain-text description handler: it finds the ExpandableTextView and lets the base class set it
 * up, collapsed at first. HTMLTextHandler extends it and overrides both the view lookup and the
 * setup. The lifecycle, state, back and scroll hooks here have empty bodies, so those calls from
 * VideoDetailsFragment have no effect for plain text.
 */
package com.brideno.core.details_video.handler.itemDetailView;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.R;
import com.brideno.core.Video;
import com.brideno.core.details_video.views.ExpandableTextView;
import com.brideno.core.details_video.views.IExpandableView;
import com.brideno.core.details_video.views.LVATabLayoutDetailVideoState;

import java.util.List;

/**
 * Shows a plain-text description on the dropdown layouts, collapsed at first, with the expand
 * arrow.
 */
public class PlainTextHandler extends ItemDetailsViewHandler {

    PlainTextHandler(View rootView) {
        super(rootView);
    }

    @Override
    IExpandableView getDescriptionView(View mainView) {
        // findViewById returns null when the layout lacks this id.
        return mainView.findViewById(R.id.tvExpandDescription);
    }

    @Override
    public void setupItemDetail(View mainView, Video video, String activityDesignType,
                                List<LVATabLayoutDetailVideoState> tabs) {
        ExpandableTextView textView = getDescriptionTextView(mainView);
        // When the layout has no such text view, no description is set up.
        if (textView != null) {
            // true opens it collapsed, see setupIvExpandButton.
            setUpItemDetailsView(mainView, video, textView, true);
        }
    }

    @Override
    public boolean isSegmentItemDetail() {
        // There is no segment bar, and the tabs argument is ignored.
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public boolean goBack() {
        // The handler never takes the back press, so VideoDetailsFragment.onBackPressed returns
        // false.
        return false;
    }

    @Override
    public void handleScroll(boolean isCollapsed) {
    }

    @Override
    public void displayAboutTab(boolean isDisplay) {
    }
}
