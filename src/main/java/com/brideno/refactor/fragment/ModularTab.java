/*
 * Shows a modular tab as one grid. ModularAdapter turns the tab into rows, a span lookup decides
 * how wide each row is, and an item decoration spaces the rows by their left and right edge flags.
 * Both the lookup and the decoration index the adapter's data source by adapter position, so they
 * depend on that list matching what is displayed.
 */
package com.brideno.refactor.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.config.TabConfig;
import com.brideno.core.LVAConstants;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseAdapter;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.adapter.flexible.ModularAdapter;
import com.brideno.refactor.tablet.UtilityTablet;

/**
 * A modular tab (template 30): per section a header, the item rows and a show-more row.
 */
public class ModularTab extends LVAFragment {

    /**
     * The tab id travels in the arguments so it survives the fragment being recreated;
     * onCreateView looks the tab up through getTabId().
     */
    public static ModularTab newInstance(String tabId) {
        Bundle args = new Bundle();
        args.putString("tabId", tabId);
        ModularTab fragment = new ModularTab();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_list, container, false);
        view.setBackgroundColor(GetPropertiesApp.getColorScheme());
        Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
        // An unknown tab id leaves the coloured layout empty, with no layout manager or adapter
        // set on the list.
        if (tab == null) {
            return view;
        }
        // List sections show `columns` items a row, grid sections twice as many.
        final int columns = UtilityTablet.calculateNumberOfColumns(getResources());
        final ModularAdapter adapter = new ModularAdapter(tab, inflater, columns, columns * 2);
        // Example: a landscape tablet gives columns 3 and spanCount 6, so a grid row takes 1 span
        // (six a line), a list row takes 2 (three a line), and a header or any other row takes all
        // 6.
        final int spanCount = columns * 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                BaseAdapter<TabItem, BaseHolder<TabItem>> row = adapter.getDataSource().get(position);
                if (row.isModularHeader()) {
                    return spanCount;
                }
                if (TabConfig.isGridLayoutDisplay(row.getTemplateName())) {
                    return 1;
                }
                return TabConfig.isLinearLayoutDisplay(row.getTemplateName()) ? 2 : spanCount;
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.list_items);
        recyclerView.setLayoutManager(layoutManager);
        // Rows on the left or right edge of the screen keep the outer padding.
        final int padding = LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View child, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(child);
                // A child being removed or animated can have no adapter position (-1), which would
                // fail as a list index.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                BaseAdapter<TabItem, BaseHolder<TabItem>> row = adapter.getDataSource().get(position);
                // Inner sides get half the padding so that two neighbours add up to one full gap;
                // with a padding of 16 px, 8 + 8 = 16.
                outRect.left = row.isLeftItem() ? padding : padding / 2;
                outRect.right = row.isRightItem() ? padding : padding / 2;
                outRect.bottom = padding / 2;
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }
}
