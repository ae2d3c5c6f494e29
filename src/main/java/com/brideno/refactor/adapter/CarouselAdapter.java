/*
 * Shows all of a tab's items in one carousel row. getItemCount is fixed at 1, so there is a single
 * FeatureViewPagerHolder. On bind, that holder hands the whole dataSource to a new PageAdapter
 * together with the setUpTabItem handler, and each item becomes a page. A dot indicator tracks the
 * current page while scrolling and is shown only when there is more than one page.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.Device;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.customView.indicator.InstaDotView;

import java.util.List;

public class CarouselAdapter extends BaseTabItemCollectionOrVideoAdapter {
    /**
     * Handler passed into each PageAdapter created on bind.
     */
    protected FexiableSetupTabItemHandler setUpTabItem;

    public CarouselAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage);
        this.setUpTabItem = setUpTabItem;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The attached RecyclerView is kept in the inherited recyclerView field.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // Items are pages inside the single row, not separate rows, so the count stays 1 whatever
        // dataSource holds.
        return 1;
    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
        return new FeatureViewPagerHolder(inflater.inflate(R.layout.item_child_feature_media, parent, false));
    }

    @Override
    public boolean isBindViewHolderFollowListItem() {
        return true;
    }

    @Override
    public String getTemplateName() {
        // Must equal the name the factory maps to this adapter.
        return "Videos (Large Thumbnail Carousel)";
    }

    public class FeatureViewPagerHolder extends BaseHolder<TabItem> {
        private ViewPager viewPager;
        private InstaDotView magicIndicator;
        private PageAdapter viewPagerAdapter = null;

        public FeatureViewPagerHolder(View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.vp_image);
            magicIndicator = itemView.findViewById(R.id.view_dots);
            // The pager is sized to 16:9 of the screen width minus the padding on both sides. For
            // example, a 1080 px width with padding that converts to 16 px gives 1048 * 9 / 16 =
            // 589 px, because integer division drops the half.
            viewPager.getLayoutParams().height = (Device.getWidthDevice(LVATabUtilities.context) -
                    LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS) * 2) * 9 / 16;
        }

        @Override
        public void bind(TabItem item, int index) {
            super.bind(item, index);
            if (dataSource != null) {
                // The single item passed in is ignored for content; the whole list is bound as
                // pages.
                bind(dataSource,index);
            }
        }

        @Override
        public void bind(List<TabItem> tabItems, int index) {
            super.bind(tabItems, index);
            // With a null tab or an empty list, nothing is rebuilt, and the previous pager adapter
            // and indicator stay as they were.
            if (tab != null) {
                if (tabItems.size() > 0) {
                    // A fresh PageAdapter is created on every bind, so pages always reflect the
                    // list just passed.
                    viewPagerAdapter = new PageAdapter(tab, tabItems, setUpTabItem);
                    viewPager.setAdapter(viewPagerAdapter);
                    if (tabItems.size() > 1) {
                        initMagicIndicator(tabItems);
                        //then setup with viewpager, in place of an earlier bind's listener
                        viewPager.clearOnPageChangeListeners();
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                if (magicIndicator != null) {
                                    // Each scroll callback moves the indicator to the pager's
                                    // reported position.
                                    magicIndicator.onPageChange(position);
                                }
                            }

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        magicIndicator.setVisibility(View.VISIBLE);
                    } else {
                        // A single page needs no indicator.
                        magicIndicator.setVisibility(View.GONE);
                    }
                    // Every rebuild starts at the first page without animation, matching the
                    // indicator being set to page 0.
                    viewPager.setCurrentItem(0, false);
                }

            }
        }

        /**
         * Indicator colors come from the app's primary and secondary item colors, and the
         * indicator is reset to the first page.
         */
        private void initMagicIndicator(List<TabItem> tabItems) {
            magicIndicator.setActiveColor(GetPropertiesApp.getPrimaryItemHEX());
            magicIndicator.setInactiveColor(GetPropertiesApp.getSecondaryItemHEX());
            magicIndicator.setNoOfPages(tabItems.size(), 6);
            magicIndicator.onPageChange(0);
        }
    }
}
