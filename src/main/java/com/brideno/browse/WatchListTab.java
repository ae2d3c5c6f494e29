/*
 * Shows the watchlist by passing BrowseRepository's request to reloadCustomerList; it has no
 * reload action, so it rebuilds only when its view is created or when reload is called through
 * current.
 */
package com.brideno.browse;

import android.view.LayoutInflater;

import com.brideno.core.Tab;
import com.brideno.refactor.adapter.BaseDownloadedVideoAdapter;
import com.brideno.refactor.adapter.WatchListAdapter;
import com.brideno.watchlistAndFavorites.BrowseRepository;

/**
 * The signed-in customer's watchlist, as the backend keeps it (template "Watchlist"). Signed out, it is
 * empty.
 */
public class WatchListTab extends BrowseListTab {

    /**
     * Non-null only while the view exists.
     */
    public static WatchListTab current;

    public static WatchListTab newInstance(String tabId) {
        return withTabId(new WatchListTab(), tabId);
    }

    @Override
    protected BaseDownloadedVideoAdapter createAdapter(LayoutInflater inflater, Tab tab) {
        return new WatchListAdapter(inflater, tab, 0, getActivity());
    }

    @Override
    void setCurrent(boolean shown) {
        current = shown ? this : null;
    }

    @Override
    public void reload() {
        // The method reference receives the callback and starts the request with it.
        reloadCustomerList(BrowseRepository::getWatchList);
    }
}
