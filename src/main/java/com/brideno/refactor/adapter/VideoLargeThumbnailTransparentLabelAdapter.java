/*
 * Inherits the title-overlay tile layout and binding of VideosTileViewAdapter and changes only the
 * template name it reports, so its rows look and bind like the tile view.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.Tab;

/**
 * Adapter of the "Videos (Large Thumbnails Transparent Label)" template.
 */
public class VideoLargeThumbnailTransparentLabelAdapter extends VideosTileViewAdapter {

    public VideoLargeThumbnailTransparentLabelAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public String getTemplateName() {
        return "Videos (Large Thumbnails Transparent Label)";
    }
}
