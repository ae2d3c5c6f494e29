package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.R;
import com.brideno.core.Tab;

/**
 * Adapter of the "Videos (Collection Details Small Thumbnail)" template.
 */
public class VideoCollectionDetailsSmallThumbnail extends BaseChildScrollVideoItemAdapter {

    public VideoCollectionDetailsSmallThumbnail(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public int getLayout() {
        return R.layout.item_video_small_thumbnail;
    }

    @Override
    public String getTemplateName() {
        return "Videos (Collection Details Small Thumbnail)";
    }
}
