/*
 * Shows filter results as rows with small thumbnails. Each holder binds through the base holder
 * and then sets its own views. These are the running-time label, taken from the cached video when
 * there is one and shown in bold, and a highlight-colored title in the app's first custom font.
 * The subtitle is hidden and the row gets the collection background color.
 */
package com.brideno.refactor.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.GetPropertiesApp;

public class FilterResultsAdapter extends BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>> {

    public FilterResultsAdapter(LayoutInflater inflater, Tab tab, int heightImage) {
        super(inflater, tab, heightImage);
    }

    @Override
    public void onBindViewHolder(BaseHolder<TabItem> holder, int position) {

        // This adds nothing to the base binding.
        super.onBindViewHolder(holder, position);

    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new TabItemViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public int getLayout() {
        return R.layout.item_video_small_thumbnail;
    }

    class TabItemViewHolder extends BaseTabItemViewHolder {

        TabItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getImageView() {
            return this.thumbnailImage;
        }

        @Override
        public void bind(final TabItem input, int positionAdapter) {
            super.bind(input, positionAdapter);

            setupPreviewButton(input);
            String runningTimeOrNumberOfItemsInSubTabs;
            // Prefers the entry time text of the video cached under the child id, and falls back
            // to the item's own text. There is no item-count branch here, so every data source
            // goes through the cache.
            if (LVATabUtilities.vidAppVideos.get(input.getChildId()) != null) {
                runningTimeOrNumberOfItemsInSubTabs = LVATabUtilities.vidAppVideos.get(input.getChildId()).getVideoEntryTimeText();
            } else {
                runningTimeOrNumberOfItemsInSubTabs = input.getRunningTimeOrNumberOfItemsInSubTabs();
            }

            setupLabelRunningTime(input, runningTimeOrNumberOfItemsInSubTabs);

            String stringUrl = input.getThumbnailURI("medium");

            // The small-thumbnail loader also gets the loading icon and the thumbnail container.
            showImageItemSmallThumbnail(itemView.getContext(), stringUrl, thumbnailImage, loadingIcon, thumbnailRL);
            setupSymbolLock(input);
            // This calls the override below, so the subtitle is always hidden in these rows.
            setupSubTitle(input);
            setupShowOrHideComingSoon(input);
            // The background color is set only when the holder has a main container view.
            if (mainRL != null) {
                mainRL.setBackgroundColor(GetPropertiesApp.getBackGroundColorItemCollection());
            }
        }

        @Override
        protected void setupSubTitle(TabItem input) {
            labelSubTitle.setVisibility(View.GONE);
        }

        @Override
        protected void setupLabelRunningTime(TabItem input, String runningTimeOrNumberOfItemsInSubTabs) {
            super.setupLabelRunningTime(input, runningTimeOrNumberOfItemsInSubTabs);
            // Bold is added after the base call, keeping the typeface family already set on the
            // label.
            labelRunningTime.setTypeface(labelRunningTime.getTypeface(), Typeface.BOLD);
        }

        @Override
        protected void setupTitleText(TabItem input) {
            textView.setTypeface(LVATabUtilities.getCustomFont1());
            textView.setText(input.getItemNameOrTitle());
            textView.setTextColor(GetPropertiesApp.getHighlightHEX());
        }

        @Override
        public void event() {
            super.event();
        }
    }

    @Override
    public String getTemplateName() {
        return "";
    }
}
