/*
 * Turns a tab into the flat list of row adapters that ModularAdapter shows. Each item of the tab
 * names a section tab, which is looked up by child id. Depending on that section's template, the
 * item yields one horizontal row, a header plus one carousel row, or a header followed by one row
 * per child. For six templates only the first display-limit children get visible rows; the rest
 * are built up front and queued inside a trailing ShowMoreModular. setRightItem sets each row's
 * left and right flags from its index after the header.
 */
package com.brideno.refactor.adapter.flexible;

import android.util.Log;
import android.view.LayoutInflater;

import com.brideno.config.TabConfig;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseAdapter;
import com.brideno.core.base.BaseHolder;
import com.brideno.refactor.adapter.CollectionOrVideoAdapterFactory;
import com.brideno.refactor.adapter.FexiableSetupTabItemHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

class ModularHandler {

    /**
     * Throws when the tab is null; otherwise it joins, in item order, the rows built for each
     * item. Items that are null or whose section is not found add nothing. The last two arguments
     * reach setRightItem as the linear column count and the grid column count, in that order.
     */
    static List<BaseAdapter<TabItem, BaseHolder<TabItem>>> getListItem(Tab tab,
                                                                       LayoutInflater mInflater, ModularAdapter.SetupTabItemHandlerImpl setUpTabItem,
                                                                       int numberLinearRowPortrait, int numberGridRowPortrait) {

        if (tab == null) {
            throw new NullPointerException("tab is null");
        }

        List<TabItem> itemList = tab.getItemList();
        List<BaseAdapter<TabItem, BaseHolder<TabItem>>> listItems = new ArrayList<>();
        for (TabItem tabItem : itemList) {

            List<BaseAdapter<TabItem, BaseHolder<TabItem>>> itemsHolder = getListItem(tabItem, mInflater, setUpTabItem, numberLinearRowPortrait, numberGridRowPortrait);
            listItems.addAll(itemsHolder);
        }

        return listItems;
    }

    /**
     * create list items view holder
     */
    private static List<BaseAdapter<TabItem, BaseHolder<TabItem>>> getListItem(TabItem tabItem
            , LayoutInflater mInflater, ModularAdapter.SetupTabItemHandlerImpl setUpTabItem
            , int numberLinearRowPortrait, int numberLinearColumnLandscape) {
        if (tabItem == null) {
            return Collections.emptyList();
        }

        Tab tab = LVATabUtilities.vidAppTabs.get(tabItem.getChildId());
        if (tab == null) {
            return Collections.emptyList();
        }

        // A horizontal scroll section becomes a single row: a one-item tab wrapping this item,
        // with the item itself as the data and both edge flags off.
        if (tab.getTemplateName().equals("Videos (Horizontal Scroll)")) {

            // single items
            Tab singleTab = new Tab();
            singleTab.setTemplateName(tab.getTemplateName());
            singleTab.setTabId(tab.getTabId());
            Map<String, TabItem> childTabItemSingle = new HashMap<>(1);
            childTabItemSingle.put(tabItem.getChildId(), tabItem);
            singleTab.setTabItems(childTabItemSingle);
            singleTab.setContainVideo(false);

            BaseAdapter<TabItem, BaseHolder<TabItem>> adapter = CollectionOrVideoAdapterFactory
                    .getAdapter(mInflater, singleTab, 0, setUpTabItem
                            , singleTab.getTemplateName(), true);
            List<BaseAdapter<TabItem, BaseHolder<TabItem>>> items = new ArrayList<>(1);
            List<TabItem> singleItemList = new ArrayList<>(1);
            singleItemList.add(tabItem);
            adapter.setDataSource(singleItemList);
            items.add(adapter);
            adapter.setRightItem(false);
            adapter.setLeftItem(false);

            return items;
        } else if(tab.getTemplateName().equals("Videos (Large Thumbnail Carousel)")){
            int numberHolders = 2;
            List<BaseAdapter<TabItem, BaseHolder<TabItem>>> listItemHolders = new ArrayList<>(numberHolders);

            // add header
            TitleHeaderAdapter headerAdapter = new TitleHeaderAdapter(mInflater, tab, 0, setUpTabItem);
            List<TabItem> children = tab.getItemList();
            Log.d("BRIDENO", "TitleHeaderViewHolder: " + children.size());
            List<TabItem> headerList = new ArrayList<>(1);
            // The header's data is a new collection item whose child id is the section's tab id;
            // TitleHeaderAdapter looks the section up again by that id when it binds.
            headerList.add(parse(tab));
            headerAdapter.setDataSource(headerList);
            listItemHolders.add(headerAdapter);

            //right item for header
            headerAdapter.setLeftItem(true);
            headerAdapter.setRightItem(true);

            // now add the carousel part
            Tab carouselTab = new Tab();
            carouselTab.setTemplateName(tab.getTemplateName());
            carouselTab.setTabId(tabItem.getTabId());

            BaseAdapter<TabItem, BaseHolder<TabItem>> carouselAdapter = CollectionOrVideoAdapterFactory
                    .getAdapter(mInflater, carouselTab, 0, setUpTabItem
                            , carouselTab.getTemplateName());
            carouselAdapter.setDataSource(children);
            listItemHolders.add(carouselAdapter);

            // make sure the items are not rounded
            carouselAdapter.setRightItem(false);
            carouselAdapter.setLeftItem(false);
            return listItemHolders;

        } else {

            List<TabItem> children = tab.getItemList();
            int numberHolders = children.size() + 1;
            List<BaseAdapter<TabItem, BaseHolder<TabItem>>> listItemHolders = new ArrayList<>(numberHolders);

            // add left side header
            TitleHeaderAdapter headerAdapter = new TitleHeaderAdapter(mInflater, tab, 0, setUpTabItem);
            List<TabItem> headerList = new ArrayList<>(1);
            headerList.add(parse(tab));
            headerAdapter.setDataSource(headerList);
            listItemHolders.add(headerAdapter);
            setRightItem(tab, 0, headerAdapter, numberLinearRowPortrait, numberLinearColumnLandscape);

            // if display show more
            boolean canDisplayShowMore = isDisplayShowMore(tab.getTemplateName());
            // With show-more, the visible children are capped at the section's display limit;
            // otherwise the limit stays -1 and every child gets a row. Example: 10 children and a
            // limit of 4 give a header, 4 child rows and a show-more row, with 6 rows queued.
            int limitItemCount = -1;
            int numberItemCount = children.size();
            if (canDisplayShowMore) {
                limitItemCount = tab.getModularViewDisplayLimit();
                numberItemCount = Math.min(limitItemCount, numberItemCount);
            }

            for (int i = 0; i < numberItemCount; i++) {
                listItemHolders.add(getTabItemBaseHolderBaseAdapter(mInflater, setUpTabItem, numberLinearRowPortrait, numberLinearColumnLandscape, tab, children, i));
            }

            if (canDisplayShowMore) {
                // available to show more
                if (children.size() > limitItemCount) {
                    // The remaining rows are built now with their own indices, so their edge flags
                    // already match the places they take when they are inserted after the visible
                    // rows.
                    Queue<BaseAdapter<TabItem, BaseHolder<TabItem>>> items = new LinkedList<>();
                    for (int j = limitItemCount; j < children.size(); j++) {
                        items.offer(getTabItemBaseHolderBaseAdapter(mInflater, setUpTabItem, numberLinearRowPortrait, numberLinearColumnLandscape, tab, children, j));
                    }

                    // add showMore holder
                    ShowMoreModular showMoreModular = new ShowMoreModular(mInflater, setUpTabItem, limitItemCount, items, tab.getTabId());
                    listItemHolders.add(showMoreModular);
                }
            }

            return listItemHolders;
        }

    }


    /**
     * Builds the row for child i: the child alone in a tab with the section's template, filled
     * without a notify call because the new adapter is not in any list yet. Its flags use i + 1
     * because index 0 is the header.
     */
    private static BaseAdapter<TabItem, BaseHolder<TabItem>> getTabItemBaseHolderBaseAdapter(LayoutInflater
                                                                                                     mInflater, FexiableSetupTabItemHandler setUpTabItem,
                                                                                             int numberLinearRowPortrait, int numberLinearColumnLandscape, Tab tab
            , List<TabItem> children, int i) {

        TabItem item = children.get(i);
        Tab singleTab = parse(item, tab.getTemplateName());

        BaseAdapter<TabItem, BaseHolder<TabItem>> adapter = CollectionOrVideoAdapterFactory
                .getAdapter(mInflater, singleTab, 0, setUpTabItem
                        , singleTab.getTemplateName());
        adapter.setDataSourceWithoutNotify(singleTab.getItemList());
        setRightItem(tab, i + 1, adapter, numberLinearRowPortrait, numberLinearColumnLandscape);

        return adapter;
    }

    /**
     * Wraps one item in a new tab that has the given template and no tab id.
     */
    private static Tab parse(TabItem tabItem, String templateName) {
        Tab singleTab = new Tab();
        singleTab.setTemplateName(templateName);
        Map<String, TabItem> tabItems = new HashMap<>(1);
        tabItems.put(tabItem.getChildId(), tabItem);
        singleTab.setTabItems(tabItems);

        return singleTab;
    }

    private static TabItem parse(Tab tab) {
        TabItem item = new TabItem();
        item.setType("collection");
        item.setChildId(tab.getTabId());
        return item;
    }

    /**
     * Left is set first, and only the branches below clear it. The header (index 0) gets both
     * flags on, and linear-layout templates get both off. Grid templates use index % columns, with
     * columns 2 when 0 is passed. With 2 columns, index 1 is left only and index 2 is right only;
     * with 3, index 3 is right, 1 is left and 2 is neither. Other templates keep left on and set
     * right when index % columns is 0, with columns 1 when 0 is passed, so with one column every
     * row has both flags.
     */
    private static void setRightItem(Tab tab, int index, BaseAdapter adapter, int numberLinearRowPortrait, int numberGridRowPortrait) {

        adapter.setLeftItem(true);

        if (index == 0) {
            adapter.setRightItem(true);
            return;
        }

        if (TabConfig.isLinearLayoutDisplay(tab.getTemplateName())) {
            adapter.setRightItem(false);
            adapter.setLeftItem(false);
        } else if (TabConfig.isGridLayoutDisplay(tab.getTemplateName())) {

            int columns = numberGridRowPortrait == 0 ? 2 : numberGridRowPortrait;
            int num = index % columns;

            adapter.setRightItem(num == 0);
            adapter.setLeftItem(num == 1);
        } else {
            int columns = numberLinearRowPortrait == 0 ? 1 : numberLinearRowPortrait;

            int num = index % columns;
            adapter.setRightItem(num == 0);
        }
    }

    /**
     * check valid showMore
     */
    private static boolean isDisplayShowMore(String templateName) {
        return "Videos (Small Thumbnails)".equals(templateName)
                || "Videos (Large Thumbnails No Button)".equals(templateName)
                || "Videos (Large Thumbnails With Button)".equals(templateName)
                || "Videos (Tile View - Title Below)".equals(templateName)
                || "Videos (Landscape Tile View)".equals(templateName)
                || "Videos (Large Thumbnails Top Title)".equals(templateName);
    }
}
