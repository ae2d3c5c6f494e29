package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.Tab;

/**
 * Adapter of the "Videos (Large Thumbnails With Button)" template: the large thumbnail row with
 * the round arrow button.
 */
public class VideosLargeThumbnailsWithButtonAdapter extends DetailsLargeThumbnailWithButtonAdapter {

    public VideosLargeThumbnailsWithButtonAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    /**
     * Layout and binding come from DetailsLargeThumbnailWithButtonAdapter; this subclass only
     * reports a different template name.
     */
    @Override
    public String getTemplateName() {
        return "Videos (Large Thumbnails With Button)";
    }
}
