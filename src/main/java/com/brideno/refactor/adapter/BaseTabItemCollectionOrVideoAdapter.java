package com.brideno.refactor.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;

/**
 * Tab item adapter whose holders are created by the concrete template adapter.
 */
public abstract class BaseTabItemCollectionOrVideoAdapter extends BaseCollectionOrVideoAdapter<TabItem, BaseHolder<TabItem>> {

    public BaseTabItemCollectionOrVideoAdapter(LayoutInflater inflater, Tab tab, int heightImage) {
        super(inflater, tab, heightImage);
    }

    public BaseTabItemCollectionOrVideoAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        // Assigned after super() has returned, so getLayout() cannot see the handler yet.
        super(inflater, tab, heightImage);
        this.setUpTabItem = setUpTabItem;
    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type is built by the subclass.
        return onCreateViewHolderInsideChild(parent, viewType);
    }

    public abstract BaseHolder<TabItem> onCreateViewHolderInsideChild(ViewGroup parent, int viewType);

    /**
     * True for a single row that shows the whole list (the carousel): it is bound with the list.
     */
    public boolean isBindViewHolderFollowListItem() {
        return false;
    }

    @Override
    public void onBindViewHolder(BaseHolder<TabItem> holder, int position) {
        // That single holder receives the whole list. The position is passed but does not select
        // an item.
        if (isBindViewHolderFollowListItem()) {
            holder.bind(dataSource, position);
        } else {
            holder.bind(getItem(position), position);
        }
    }
}
