package com.brideno.core.video_tab;

import android.view.LayoutInflater;

import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.refactor.adapter.BaseChildScrollVideoItemAdapter;

/**
 * The plain list of videos and collections, for any template without its own adapter.
 */
public class CollectionOrVideoAdapter extends BaseChildScrollVideoItemAdapter {

    public CollectionOrVideoAdapter(LayoutInflater inflater, Tab tab, int heightImage) {
        super(inflater, tab, heightImage);
    }

    /**
     * Every item, video or collection, is shown in the small-thumbnail row, since this adapter
     * serves templates without their own layout.
     */
    @Override
    public int getLayout() {
        return R.layout.item_video_small_thumbnail;
    }

    @Override
    public String getTemplateName() {
        return "";
    }
}
