package com.brideno.browse;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.Tab;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.response.BrowseResponse;
import com.brideno.refactor.adapter.BaseDownloadedVideoAdapter;
import com.brideno.refactor.adapter.FavoritesAdapter;
import com.brideno.watchlistAndFavorites.BrowseRepository;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in customer's favourites, as the backend keeps it (template "Favorites"). Signed out, it is
 * empty.
 */
public class FavoritesTab extends BrowseListTab {

    public static FavoritesTab current;

    public static FavoritesTab newInstance(String tabId) {
        return withTabId(new FavoritesTab(), tabId);
    }

    @Override
    protected BaseDownloadedVideoAdapter createAdapter(LayoutInflater inflater, Tab tab) {
        return new FavoritesAdapter(inflater, tab, 0, getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        current = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void reload() {
        if (!Utilities.userIsSignedIn()) {
            adapter.updateData(null);
            return;
        }
        BrowseRepository.getFavourites(new Callback<List<BrowseResponse>>() {
            @Override
            public void onResponse(Call<List<BrowseResponse>> call, Response<List<BrowseResponse>> response) {
                adapter.updateData(toRows(response.body()));
            }

            @Override
            public void onFailure(Call<List<BrowseResponse>> call, Throwable t) {
                Log.e("Favorites", "onFailure: " + t);
            }
        });
    }
}
