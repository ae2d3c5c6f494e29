/*
 * Inherits the title-overlay tile layout and binding of VideosTileViewAdapter and only reports its
 * own template name.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.Tab;

/**
 * Adapter of the "Videos (Landscape Tile View)" template.
 */
public class VideosLandscapeTileViewAdapter extends VideosTileViewAdapter {

    public VideosLandscapeTileViewAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public String getTemplateName() {
        return "Videos (Landscape Tile View)";
    }
}
