/*
 * Shows a list of rows, each with a medium thumbnail, a round button filled with the app's
 * highlight color, and a label showing either an item count or a running time. Holders are
 * inflated from the layout that getLayout returns. Each holder binds a TabItem through the base
 * holder first and then fills in its own views.
 */
package com.brideno.refactor.adapter;

import android.graphics.drawable.GradientDrawable;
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

public class DetailsLargeThumbnailWithButtonAdapter extends BaseTabItemCollectionOrVideoAdapter {

    /**
     * One oval drawable, styled once in the constructor, is set as the background of every
     * holder's arrow button.
     */
    GradientDrawable shapeDrawable = new GradientDrawable();

    public DetailsLargeThumbnailWithButtonAdapter(LayoutInflater layoutInflater, Tab tab, int heightImage) {
        this(layoutInflater, tab, heightImage, null);
    }

    public DetailsLargeThumbnailWithButtonAdapter(LayoutInflater layoutInflater, Tab tab, int heightImage, FexiableSetupTabItemHandler fexiableSetupTabItemHandler) {
        super(layoutInflater, tab, heightImage, fexiableSetupTabItemHandler);

        // Shape and color are set here, before any holder exists, because holders only attach the
        // drawable and never style it.
        shapeDrawable.setShape(GradientDrawable.OVAL);
        int highlightHEX = GetPropertiesApp.getHighlightHEX();
        shapeDrawable.setColor(highlightHEX);
    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
        return new TabItemViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public int getLayout() {
        return R.layout.item_details_thumbnail_with_button;
    }

    @Override
    public String getTemplateName () {
        return "Videos (Collection Details Large Thumbnail With Button)";
    }

    class TabItemViewHolder extends BaseTabItemViewHolder {
        private ImageView arrowButton;

        TabItemViewHolder(View itemView) {
            super(itemView);
            arrowButton = itemView.findViewById(R.id.arrow_button);
            arrowButton.setBackground(shapeDrawable);

            // This runs the base label setup once when the holder is created. The text for each
            // item is set later in bind.
            setupLabelRunningTime();
        }

        @Override
        public View getImageView () {
            return this.thumbnailImage;
        }

        @Override
        public void bind(final TabItem input, int positionAdapter) {
            super.bind(input, positionAdapter);

            setupPreviewButton(input);
            String runningTimeOrNumberOfItemsInSubTabs;
            // Items whose data source is "Pivotshare" show their media count, so 3 gives "3 ITEMS"
            // and 1 or 0 gives "1 ITEM" or "0 ITEM". Other items use the entry time text of the
            // video cached under their child id. If no video is cached there, they fall back to
            // the item's own text.
            if (input.getDataSource().equals("Pivotshare")) {
                if (input.mediaCount > 1) {
                    runningTimeOrNumberOfItemsInSubTabs = input.mediaCount + " ITEMS";
                } else {
                    runningTimeOrNumberOfItemsInSubTabs = input.mediaCount + " ITEM";
                }
            } else {
                if (LVATabUtilities.vidAppVideos.get(input.getChildId()) != null) {
                    runningTimeOrNumberOfItemsInSubTabs = LVATabUtilities.vidAppVideos.get(input.getChildId()).getVideoEntryTimeText();
                } else {
                    runningTimeOrNumberOfItemsInSubTabs = input.getRunningTimeOrNumberOfItemsInSubTabs();
                }
            }

            setupLabelRunningTime(input, runningTimeOrNumberOfItemsInSubTabs);

            // The thumbnail is requested at the "medium" size and loaded into the holder's
            // thumbnail view.
            String stringUrl = input.getThumbnailURI("medium");
            showImageItem(itemView.getContext(), stringUrl, thumbnailImage);
            setupSymbolLock(input);
            setupShowOrHideComingSoon(input);
        }

        @Override
        public void event() {
            super.event();
        }
    }
}
