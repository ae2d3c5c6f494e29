package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.Tab;

/**
 * Adapter of the "Videos (Large Thumbnails No Button)" template: the large details thumbnail row.
 */
public class VideosLargeThumbnailsNoButtonAdapter extends DetailsLargeThumbnailNoButtonAdapter {

    public VideosLargeThumbnailsNoButtonAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    /**
     * Keeps the parent's details large-thumbnail layout and binding and reports its own template
     * name.
     */
    @Override
    public String getTemplateName() {
        return "Videos (Large Thumbnails No Button)";
    }
}
