package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.R;
import com.brideno.core.Tab;

/**
 * Adapter of the "Videos (Landscape Tile View)" template.
 */
public class VideosLandscapeTileViewAdapter extends BaseChildScrollVideoItemAdapter {

    public VideosLandscapeTileViewAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public int getLayout() {
        return R.layout.item_tile_title_overlay;
    }

    @Override
    public String getTemplateName() {
        return "Videos (Landscape Tile View)";
    }
}
