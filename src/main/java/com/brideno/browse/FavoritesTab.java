/*
 * Shows the favourites by passing BrowseRepository's request to reloadCustomerList; it has no
 * reload action, so it rebuilds only when its view is created or when reload is called through
 * current.
 */
package com.brideno.browse;

import android.view.LayoutInflater;

import com.brideno.core.Tab;
import com.brideno.refactor.adapter.BaseDownloadedVideoAdapter;
import com.brideno.refactor.adapter.FavoritesAdapter;
import com.brideno.watchlistAndFavorites.BrowseRepository;

/**
 * The signed-in customer's favourites, as the backend keeps it (template "Favorites"). Signed out, it is
 * empty.
 */
public class FavoritesTab extends BrowseListTab {

    /**
     * Non-null only while the view exists.
     */
    public static FavoritesTab current;

    public static FavoritesTab newInstance(String tabId) {
        return withTabId(new FavoritesTab(), tabId);
    }

    @Override
    protected BaseDownloadedVideoAdapter createAdapter(LayoutInflater inflater, Tab tab) {
        return new FavoritesAdapter(inflater, tab, 0, getActivity());
    }

    @Override
    void setCurrent(boolean shown) {
        current = shown ? this : null;
    }

    @Override
    public void reload() {
        // The method reference receives the callback and starts the request with it.
        reloadCustomerList(BrowseRepository::getFavourites);
    }
}
