/*
 * Child-scroll video adapter that supplies only its item layout and an empty template name,
 * leaving everything else to BaseChildScrollVideoItemAdapter.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.R;
import com.brideno.core.Tab;

public class ChildScrollVideoItemAdapter extends BaseChildScrollVideoItemAdapter {
    public ChildScrollVideoItemAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public int getLayout() {
        return R.layout.item_child_video_scroll;
    }

    @Override
    public String getTemplateName() {
        return "";
    }
}
