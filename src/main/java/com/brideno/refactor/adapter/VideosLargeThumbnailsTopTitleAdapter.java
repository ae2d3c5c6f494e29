/*
 * Binds rows through BaseChildScrollVideoItemAdapter but inflates the top-title large-thumbnail
 * layout. Its only other change is the template name it reports.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.R;
import com.brideno.core.Tab;

/**
 * Adapter of the "Videos (Large Thumbnails Top Title)" template.
 */
public class VideosLargeThumbnailsTopTitleAdapter extends BaseChildScrollVideoItemAdapter {

    public VideosLargeThumbnailsTopTitleAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public int getLayout() {
        // The title-above-thumbnail look comes entirely from this layout.
        return R.layout.item_large_thumbnail_top_title;
    }

    @Override
    public String getTemplateName() {
        return "Videos (Large Thumbnails Top Title)";
    }
}
