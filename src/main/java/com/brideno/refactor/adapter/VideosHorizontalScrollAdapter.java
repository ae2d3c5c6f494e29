/*
 * Shows each item of the tab as a row holding a horizontal RecyclerView of that item's own child
 * tab. Each holder sets a horizontal LinearLayoutManager once when it is created. Every bind then
 * builds a fresh ChildScrollVideoItemAdapter for the row's child tab, sized by the adaptive flag
 * and given this adapter's click handler, and swaps it into the row.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.Device;

import java.util.ArrayList;

/**
 * Adapter of the "Videos (Horizontal Scroll)" template: each row is a collection whose items
 * scroll sideways.
 */
public class VideosHorizontalScrollAdapter extends BaseTabItemCollectionOrVideoAdapter {
    /**
     * When set, the thumbnails of a row are sized from the screen width instead of the layout.
     */
    private boolean adaptive;

    public VideosHorizontalScrollAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    /**
     * The flag is read at bind time, so changing it affects only rows bound afterwards.
     */
    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        return new HorizontalScrollViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public int getLayout() {
        return R.layout.item_horizontal_scroll;
    }

    @Override
    public String getTemplateName() {
        return "Videos (Horizontal Scroll)";
    }

    class HorizontalScrollViewHolder extends BaseTabItemViewHolder {
        private RecyclerView listItems;

        HorizontalScrollViewHolder(View itemView) {
            super(itemView);
            listItems = itemView.findViewById(R.id.list_items);
            // The layout manager is set once per holder, while the adapter is replaced on every
            // bind.
            listItems.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public View getImageView() {
            return thumbnailImage;
        }

        @Override
        public void bind(TabItem tabItem, int index) {
            super.bind(tabItem, index);
            Tab childTab = tabItem.getTab();
            // Adaptive rows show two and a half 16:9 thumbnails across the screen.
            int height = adaptive ? Device.getWidthDevice(itemView.getContext()) * 2 / 5 * 9 / 16 : 0;
            // On a 1080-pixel-wide screen the adaptive height is 1080*2/5=432, then 432*9/16=243.
            // Non-adaptive rows pass 0 to the child adapter.
            ChildScrollVideoItemAdapter childAdapter = new ChildScrollVideoItemAdapter(inflater, childTab, height, getClickHandler());
            // A row whose item has no child tab gets an empty list instead of null. No notify is
            // needed, since setAdapter on the next line makes the list lay out the new adapter
            // from scratch.
            childAdapter.setDataSourceWithoutNotify(childTab != null ? childTab.getItemList() : new ArrayList<TabItem>());
            listItems.setAdapter(childAdapter);
        }
    }
}
