/*
 * ViewPager adapter that builds a page for a tab item when the pager asks for it and removes it
 * when the pager releases it. The inflated view is itself the key returned to the pager, and
 * isViewFromObject compares by identity. Each page shows the item's title and its medium thumbnail
 * through Glide. When a handler was given, it also gets the handler's lock icon and a click that
 * opens the item with this adapter's tab.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.helper.GetPropertiesApp;

import java.util.List;

/**
 * Pages of the carousel, one per tab item; a tap opens the item through the handler.
 */
public class PageAdapter extends PagerAdapter {
    private Tab tab;
    /**
     * Kept by reference, so getCount and instantiateItem read the caller's list as it is at that
     * moment.
     */
    private List<TabItem> tabItems;
    private FexiableSetupTabItemHandler setUpTabItem;

    public PageAdapter(Tab tab, List<TabItem> tabItems, FexiableSetupTabItemHandler setUpTabItem) {
        this.tab = tab;
        this.tabItems = tabItems;
        this.setUpTabItem = setUpTabItem;
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final TabItem item = tabItems.get(position);
        // Inflated without attaching, then added by hand below, as the pager expects.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_page_feature, container, false);
        TextView title = page.findViewById(R.id.labelTextView);
        title.setText(item.getItemNameOrTitle());
        title.setTextColor(GetPropertiesApp.getTextNormal());
        ImageView thumbnail = page.findViewById(R.id.thumbnail);
        Glide.with(container.getContext()).load(item.getThumbnailURI("medium")).into(thumbnail);
        // Without a handler the lock is hidden and the page has no click.
        if (setUpTabItem != null) {
            setUpTabItem.setupLockIcon(item, page.findViewById(R.id.symbolLock));
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUpTabItem.handleClickItem(item, tab);
                }
            });
        } else {
            page.findViewById(R.id.symbolLock).setVisibility(View.GONE);
        }
        // The page must be in the container before it is returned, or the pager cannot show it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity match works because instantiateItem returns the page view itself.
        return view == object;
    }
}
