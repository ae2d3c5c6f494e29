/*
 * Shows a tab's or collection's items in a RecyclerView, using the adapter that a template name
 * selects. Each newInstance factory stores the tab id in the arguments. The item factory also
 * stores a template name, and the tab factory also stores the parent flag. onCreateView reads the
 * arguments back and looks the tab up in LVATabUtilities.vidAppTabs. When the tab is found,
 * CollectionOrVideoAdapterFactory builds the adapter, the tab's item list becomes its data, and
 * the screen width and template decide between a grid and a single-column list.
 */
package com.brideno.core.video_tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.brideno.helper.DividerItemDecoration;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.adapter.CollectionOrVideoAdapterFactory;
import com.brideno.refactor.adapter.FexiableSetupTabItemHandler;
import com.brideno.refactor.tablet.UtilityTablet;

/**
 * A tab or collection screen: its items in the adapter its template names.
 */
public class CollectionOrVideoTab extends LVAFragment {
    private static final String KEY_TEMPLATE_NAME = "templateName";
    private static final String KEY_IS_PARENT = "isParent";

    /**
     * Set in onCreateView; it stays unset when the tab cannot be found there.
     */
    private BaseAdapter<TabItem, BaseHolder<TabItem>> adapter;

    /**
     * The collection of the item shown with the given template (a section's view-all); null when
     * that collection is not loaded.
     */
    public static LVAFragment newInstance(TabItem item, String templateName) {
        // The lookup uses the item's child id, so the screen opens the item's own collection; a
        // null result means no fragment is made for a collection that is not loaded.
        if (LVATabUtilities.vidAppTabs.get(item.getChildId()) == null) {
            return null;
        }
        Bundle args = new Bundle();
        args.putString("tabId", item.getChildId());
        // The stored template overrides the collection's own, so a view-all keeps the section's
        // look; KEY_IS_PARENT is not stored, so onCreateView reads it as false.
        args.putString(KEY_TEMPLATE_NAME, templateName);
        CollectionOrVideoTab fragment = new CollectionOrVideoTab();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param isParent true for a main tab's page
     * @param position the page's index among the main tabs, -1 for a pushed screen
     */
    public static LVAFragment newInstance(Tab tab, boolean isParent, int position) {
        Bundle args = new Bundle();
        args.putString("tabId", tab.getTabId());
        // No template name is stored, so onCreateView falls back to the tab's own template.
        args.putBoolean(KEY_IS_PARENT, isParent);
        CollectionOrVideoTab fragment = new CollectionOrVideoTab();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getBoolean gives false when the key is absent, as it is for the item factory.
        isParent = getArguments().getBoolean(KEY_IS_PARENT);
        View view = inflater.inflate(R.layout.fragment_tab_list, container, false);
        view.setBackgroundColor(GetPropertiesApp.getColorScheme());
        Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
        // Without a tab the styled but empty list is returned and no adapter is built.
        if (tab == null) {
            return view;
        }
        String templateName = getArguments().getString(KEY_TEMPLATE_NAME);
        // isEmpty covers both the null from the tab factory and an empty stored name.
        if (TextUtils.isEmpty(templateName)) {
            templateName = tab.getTemplateName();
        }

        // The callback reads the adapter field when it is called, not when the handler is created.
        FexiableSetupTabItemHandler setUpTabItem = new FexiableSetupTabItemHandler() {
            @Override
            public void updateAdapter() {
                adapter.notifyDataSetChanged();
            }
        };
        adapter = CollectionOrVideoAdapterFactory.getAdapter(inflater, tab, 0, setUpTabItem, templateName);
        adapter.setDataSource(tab.getItemList());

        RecyclerView recyclerView = view.findViewById(R.id.list_items);
        // Grid templates put twice as many items in a row as the list templates.
        int columns = UtilityTablet.calculateNumberOfColumns(getResources());
        if (TabConfig.isGridLayoutDisplay(templateName)) {
            columns = columns * 2;
        }
        // Example: with 1 column from the screen, a grid template gets 2 and a GridLayoutManager,
        // while a list template keeps 1 and gets a LinearLayoutManager.
        if (columns > 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        int padding = LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS);
        // The same column count lets the decoration split the side padding; with padding 8 and 2
        // columns, column 0 gets left 8 and right 4, and column 1 gets left 4 and right 8.
        recyclerView.addItemDecoration(new DividerItemDecoration(padding, 0, padding, padding, columns));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
