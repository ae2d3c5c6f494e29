/*
 * Base for thumbnail-row templates. onCreateViewHolderInsideChild inflates the subclass's layout
 * and wraps it in TabItemViewHolder. Binding fills the title through the base holder, then the
 * preview button, the running-time or item-count label, the thumbnail, the lock, the subtitle and
 * the coming-soon label.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;

/**
 * Adapter whose rows are plain thumbnail items (thumbnail, title, running time or item count,
 * lock, coming soon); subclasses give the layout and the template name.
 */
public abstract class BaseChildScrollVideoItemAdapter extends BaseTabItemCollectionOrVideoAdapter {

    public BaseChildScrollVideoItemAdapter(LayoutInflater inflater, Tab tab, int heightImage) {
        super(inflater, tab, heightImage);
    }

    public BaseChildScrollVideoItemAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage, setUpTabItem);
    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
        // The layout field was filled from the subclass's getLayout() in the base constructor.
        return new TabItemViewHolder(inflater.inflate(layout, parent, false));
    }

    class TabItemViewHolder extends BaseTabItemViewHolder {

        TabItemViewHolder(View itemView) {
            super(itemView);
            // The label is styled once per holder; bind only changes its text and visibility.
            setupNewDesignLabelRunningTime();
        }

        @Override
        public View getImageView() {
            return thumbnailImage;
        }

        @Override
        public void bind(TabItem tabItem, int index) {
            super.bind(tabItem, index);
            setupPreviewButton(tabItem);
            // An empty string from the item hides the label for this row.
            setupLabelRunningTime(tabItem, tabItem.getRunningTimeOrNumberOfItemsInSubTabs());
            String url = tabItem.getThumbnailURI("medium");
            // Layouts that have a loading icon get the spinner and the colour placeholder. The
            // others load the image directly.
            if (loadingIcon != null) {
                showImageItemSmallThumbnail(itemView.getContext(), url, thumbnailImage, loadingIcon, thumbnailRL);
            } else {
                showImageItem(itemView.getContext(), url, thumbnailImage);
            }
            setupSymbolLock(tabItem);
            setupSubTitle(tabItem);
            setupShowOrHideComingSoon(tabItem);
        }
    }
}
