/*
 * Builds a plain vertical list in code, with no layout file, and turns the video ids passed to
 * newInstance into the TabItems that FilterResultsAdapter shows.
 */
package com.brideno.refactor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.TabItem;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.adapter.FilterResultsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos a React filter selected, listed with FilterResultsAdapter in the order given.
 */
public class ShowListVideosFilterFragment extends Fragment {

    public static ShowListVideosFilterFragment newInstance(ArrayList<String> videoIds) {
        Bundle bundle = new Bundle();
        // The ids go into the arguments so the list can be rebuilt after the fragment is
        // recreated.
        bundle.putStringArrayList("videoIds", videoIds);
        ShowListVideosFilterFragment fragment = new ShowListVideosFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setBackgroundColor(GetPropertiesApp.getColorScheme());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        FilterResultsAdapter adapter = new FilterResultsAdapter(inflater, null, 0);
        adapter.setDataSource(getItems());
        list.setAdapter(adapter);
        return list;
    }

    private List<TabItem> getItems() {
        List<TabItem> items = new ArrayList<>();
        // Relies on the arguments set by newInstance; the items are rebuilt on each onCreateView.
        ArrayList<String> videoIds = getArguments().getStringArrayList("videoIds");
        for (int i = 0; i < videoIds.size(); i++) {
            TabItem item = new TabItem();
            item.setChildId(videoIds.get(i));
            // Each row is a video whose position is its index as text, so the third id gets
            // position "2" and the order of the ids is kept.
            item.setType("video");
            item.setPosition(String.valueOf(i));
            items.add(item);
        }
        return items;
    }
}
