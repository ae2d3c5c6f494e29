package com.brideno.refactor.search;

import com.facebook.react.bridge.ReadableArray;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the videos and collections matching a keyword, by the rules of SearchHelper, as rows of
 * the search screen.
 */
public class SearchPresenter {
    /**
     * SearchHelper's unfiltered duration range (0 to 90 minutes), which also lets collections in.
     */
    private static final int UNFILTERED_MAX_DURATION_SECONDS = 5400;

    /**
     * Never null: no match gives an empty list. Videos come first, then collections.
     */
    public List<TabItem> returnSearchResult(String keyword) {
        List<TabItem> result = new ArrayList<>();
        SearchParam searchParam = new SearchParam();
        searchParam.searchString = keyword;
        searchParam.minDurationSeconds = 0;
        searchParam.maxDurationSeconds = UNFILTERED_MAX_DURATION_SECONDS;
        // Only the exact value "1" turns this on.
        searchParam.isOnlyDisplayPurchasedContentInSearch = LVATabUtilities.getAppProperty("OnlyDisplayPurchasedContentInSearch").equals("1");
        searchParam.isPivotshare = LVATabUtilities.getDataSource().equals("Pivotshare");

        ReadableArray[] found = SearchHelper.getResult(searchParam);
        if (found == null) {
            return result;
        }
        // found[0] holds the videos and found[1] the collections; the order of these calls puts
        // videos first.
        addItems(result, found[0], "video");
        addItems(result, found[1], "collection");
        return result;
    }

    /**
     * The rows belong to the search screen's tab, so a click on a locked video asks for purchase.
     */
    private static void addItems(List<TabItem> result, ReadableArray found, String type) {
        for (int i = 0; i < found.size(); i++) {
            TabItem item = new TabItem();
            // Each entry must carry an ItemId string.
            item.setChildId(found.getMap(i).getString("ItemId"));
            item.setType(type);
            item.setTabId("SearchScreen");
            // Positions continue across both kinds: with 3 videos, the first collection gets "3".
            item.setPosition(String.valueOf(result.size()));
            result.add(item);
        }
    }
}
