/*
 * Small-thumbnail list for collection details. It reuses VideoSmallThumbnailsAdapter's layout and
 * binding and changes only the template name it reports.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.Tab;

/**
 * Adapter of the "Videos (Collection Details Small Thumbnail)" template.
 */
public class VideoCollectionDetailsSmallThumbnail extends VideoSmallThumbnailsAdapter {

    public VideoCollectionDetailsSmallThumbnail(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        // The handler is forwarded unchanged to route clicks and lock icons.
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public String getTemplateName() {
        return "Videos (Collection Details Small Thumbnail)";
    }
}
