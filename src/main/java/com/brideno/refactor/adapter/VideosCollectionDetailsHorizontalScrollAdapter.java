/*
 * Behaves like VideosHorizontalScrollAdapter, with each row a sideways-scrolling list of child
 * items, and overrides only the template name. It therefore also inflates item_horizontal_scroll
 * and starts non-adaptive.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.Tab;

/**
 * Adapter of the "Videos (Collection Details Horizontal Scroll)" template.
 */
public class VideosCollectionDetailsHorizontalScrollAdapter extends VideosHorizontalScrollAdapter {

    public VideosCollectionDetailsHorizontalScrollAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public String getTemplateName() {
        return "Videos (Collection Details Horizontal Scroll)";
    }
}
