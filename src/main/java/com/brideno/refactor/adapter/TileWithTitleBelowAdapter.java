/*
 * Tile template with the title under the thumbnail. It supplies only the item_tile_title_below
 * layout and the template name, while BaseChildScrollVideoItemAdapter does all the binding.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.R;
import com.brideno.core.Tab;

/**
 * Adapter of the "Videos (Tile View - Title Below)" template.
 */
public class TileWithTitleBelowAdapter extends BaseChildScrollVideoItemAdapter {

    public TileWithTitleBelowAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        // The handler passed here routes clicks and lock icons for every tile.
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public int getLayout() {
        return R.layout.item_tile_title_below;
    }

    @Override
    public String getTemplateName() {
        return "Videos (Tile View - Title Below)";
    }
}
