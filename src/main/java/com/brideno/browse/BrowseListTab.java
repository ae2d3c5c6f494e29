package com.brideno.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.LVAConstants;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.response.BrowseResponse;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.adapter.BaseDownloadedVideoAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A main-tab screen listing rows whose delete button slides out (downloads, favourites,
 * watchlist). reload() builds the rows again; a screen with a reload action also reloads when
 * that broadcast comes.
 */
abstract class BrowseListTab extends LVAFragment {

    /**
     * Created in onCreateView, and reload() runs only after that.
     */
    protected BaseDownloadedVideoAdapter adapter;
    private BroadcastReceiver reloadReceiver;

    protected abstract BaseDownloadedVideoAdapter createAdapter(LayoutInflater inflater, Tab tab);

    public abstract void reload();

    /**
     * Sets or clears the screen's static current reference, through which Utilities reloads it.
     */
    abstract void setCurrent(boolean shown);

    protected String getReloadAction() {
        return null;
    }

    /**
     * The tab id goes in the arguments under "tabId", which survive the fragment being recreated.
     */
    static <T extends BrowseListTab> T withTabId(T fragment, String tabId) {
        Bundle args = new Bundle();
        args.putString("tabId", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set first, so Utilities can reach this screen from the moment its view exists.
        setCurrent(true);
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_browse_list, container, false);
        // Each row is as wide as the screen less this padding on both sides.
        int padding = LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS);
        list.setPadding(padding, 0, padding, 0);
        list.setBackgroundColor(GetPropertiesApp.getColorScheme());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The tab is null when the id is unknown, and the adapter receives it as it is.
        adapter = createAdapter(inflater, LVATabUtilities.vidAppTabs.get(getTabId()));
        list.setAdapter(adapter);
        // A screen without a reload action registers nothing, and onDestroyView then has nothing
        // to unregister.
        if (getReloadAction() != null) {
            reloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    reload();
                }
            };
            // Registered once per view and unregistered in onDestroyView, so a destroyed view is
            // never reloaded.
            LocalBroadcastManager.getInstance(inflater.getContext()).registerReceiver(reloadReceiver, new IntentFilter(getReloadAction()));
        }
        // The first build runs after the adapter and the receiver exist.
        reload();
        return list;
    }

    @Override
    public void onDestroyView() {
        if (reloadReceiver != null) {
            // requireContext works here because the fragment is still attached while its view is
            // destroyed.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver);
            reloadReceiver = null;
        }
        super.onDestroyView();
        // Cleared last, after the view is torn down.
        setCurrent(false);
    }

    protected static TabItem newRow(TabItem row, String type, String childId, String tabId, int position) {
        row.setType(type);
        row.setChildId(childId);
        row.setTabId(tabId);
        // Stored as text, e.g. 3 becomes "3".
        row.setPosition(String.valueOf(position));
        return row;
    }

    /**
     * Shows a list the backend keeps for the signed-in customer (favourites, watchlist), asked for
     * by the request given; signed out, the list is empty.
     */
    protected void reloadCustomerList(Consumer<Callback<List<BrowseResponse>>> request) {
        if (!Utilities.userIsSignedIn()) {
            // Signed out, the rows are cleared at once and no request is made.
            adapter.updateData(null);
            return;
        }
        request.accept(new Callback<List<BrowseResponse>>() {
            @Override
            public void onResponse(Call<List<BrowseResponse>> call, Response<List<BrowseResponse>> response) {
                // An unsuccessful response has a null body, which gives no rows.
                adapter.updateData(toRows(response.body()));
            }

            @Override
            public void onFailure(Call<List<BrowseResponse>> call, Throwable t) {
                // On failure the error is only logged, and the current rows stay as they were.
                Log.e("BrowseListTab", "onFailure: " + t);
            }
        });
    }

    /**
     * The rows of a favourites or watchlist answer: each item is the video with that id or source
     * id, or else the collection that matches it; items the app does not have are left out.
     */
    private List<TabItem> toRows(List<BrowseResponse> items) {
        List<TabItem> rows = new ArrayList<>();
        if (items == null) {
            return rows;
        }
        for (BrowseResponse item : items) {
            // A known video id is used as it is. Otherwise the source id is looked up as text,
            // e.g. 42 as "42".
            String videoId = LVATabUtilities.vidAppVideos.containsKey(item.itemId)
                    ? item.itemId : Utilities.getVideoIdFromSourceId(String.valueOf(item.sourceVideoId));
            // An empty id means no video matched, so the collections are tried next.
            if (!videoId.isEmpty()) {
                rows.add(newRow(new TabItem(), "video", videoId, getTabId(), rows.size() + 1));
                continue;
            }
            for (Tab tab : LVATabUtilities.vidAppTabs.values()) {
                // Only the first matching collection becomes a row; an item that matches none is
                // dropped.
                if (tab.isCheck(item)) {
                    rows.add(newRow(new TabItem(), "collection", tab.getTabId(), getTabId(), rows.size() + 1));
                    break;
                }
            }
        }
        return rows;
    }
}
