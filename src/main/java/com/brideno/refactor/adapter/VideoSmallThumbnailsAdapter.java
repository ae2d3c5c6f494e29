/*
 * Binds its rows through BaseChildScrollVideoItemAdapter and differs from the other templates on
 * that base only in the layout it inflates and the template name it reports.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.R;
import com.brideno.core.Tab;

/**
 * Adapter of the "Videos (Small Thumbnails)" template.
 */
public class VideoSmallThumbnailsAdapter extends BaseChildScrollVideoItemAdapter {

    public VideoSmallThumbnailsAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public int getLayout() {
        // This layout is the only visual difference from the other child-scroll templates.
        return R.layout.item_video_small_thumbnail;
    }

    @Override
    public String getTemplateName() {
        return "Videos (Small Thumbnails)";
    }
}
