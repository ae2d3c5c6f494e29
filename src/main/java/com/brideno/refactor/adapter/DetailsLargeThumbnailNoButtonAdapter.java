/*
 * Adapter for the "Collection Details Large Thumbnail No Button" template. The factory also
 * returns it for the horizontal-scroll templates when the tab contains video and is not items.
 * Each holder shows the thumbnail and a go-to icon tinted to the text color. It also sets a
 * running-time or item-count label, the preview button, the lock symbol and the coming-soon state.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.GetPropertiesApp;

public class DetailsLargeThumbnailNoButtonAdapter extends BaseTabItemCollectionOrVideoAdapter {
    public DetailsLargeThumbnailNoButtonAdapter(LayoutInflater inflater, Tab tab, int heightImage) {
        super(inflater, tab, heightImage);
    }

    public DetailsLargeThumbnailNoButtonAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public BaseHolder onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
        return new TabItemViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public int getLayout() {
        return R.layout.item_details_large_thumbnail_no_button;
    }

    @Override
    public String getTemplateName() {
        return "Videos (Collection Details Large Thumbnail No Button)";
    }



    class TabItemViewHolder extends BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>>.BaseTabItemViewHolder {
        private ImageView icGoTo;

        TabItemViewHolder(View itemView) {
            super(itemView);
            icGoTo = itemView.findViewById(R.id.ic_go_to);
            // The running-time label style is set once at creation, not on each bind.
            setupNewDesignLabelRunningTime();
        }

        @Override
        public View getImageView() {
            return thumbnailImage;
        }

        @Override
        public void bind(TabItem tabItem, int index) {
            super.bind(tabItem, index);
            // The tint is reapplied on every bind.
            icGoTo.setColorFilter(GetPropertiesApp.getColorText());
            setupPreviewButton(tabItem);
            // For items whose data source is "Pivotshare", the label is a media count: 1 gives "1
            // ITEM", 3 gives "3 ITEMS", and 0 gives "0 ITEM". Other items use the vidAppVideos
            // entry's time text when one exists, else the item's own text.
            String labelRunningTimeText = (tabItem.getDataSource().equals("Pivotshare")) ? (tabItem.mediaCount > 1 ? tabItem.mediaCount + " ITEMS" : tabItem.mediaCount + " ITEM") :
                    ((LVATabUtilities.vidAppVideos.get(tabItem.getChildId()) != null) ? LVATabUtilities.vidAppVideos.get(tabItem.getChildId()).getVideoEntryTimeText() : tabItem.getRunningTimeOrNumberOfItemsInSubTabs());
            setupLabelRunningTime(tabItem, labelRunningTimeText);
            String url = tabItem.getThumbnailURI("medium");
            showImageItem(itemView.getContext(), url, thumbnailImage);
            setupSymbolLock(tabItem);
            setupShowOrHideComingSoon(tabItem);
        }

        @Override
        public void event() {
            super.event();
        }
    }
}
