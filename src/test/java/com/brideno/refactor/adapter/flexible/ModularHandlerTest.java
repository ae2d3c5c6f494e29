package com.brideno.refactor.adapter.flexible;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseAdapter;
import com.brideno.core.base.BaseHolder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The rows a modular tab is built of, and which of them sit on the left or right edge.
 */
@RunWith(RobolectricTestRunner.class)
public class ModularHandlerTest {

    /**
     * This builds a tab with items id1..idN at positions 1..N. The videos they name are never
     * stored, and only the row layout is checked.
     */
    private static void putTab(String id, String template, int items) {
        StringBuilder json = new StringBuilder("{tabId:'" + id + "',templateName:'" + template + "',templateId:'2',tabItems:{");
        for (int i = 1; i <= items; i++) {
            // A comma goes before every item except the first.
            json.append(i > 1 ? "," : "").append(id).append(i).append(":{type:'video',childId:'").append(id).append(i)
                    .append("',position:'").append(i).append("'}");
        }
        Tab tab = new Gson().fromJson(json.append("}}").toString(), Tab.class);
        LVATabUtilities.vidAppTabs.put(id, tab);
    }

    private static String flags(BaseAdapter<TabItem, BaseHolder<TabItem>> row) {
        // The two flag characters are L or '-' for the left edge, then R or '-' for the right.
        return (row.isLeftItem() ? "L" : "-") + (row.isRightItem() ? "R" : "-");
    }

    @Test
    public void sectionRowsMarkTheirEdgesByLayout() {
        putTab("grid", "Videos (Tile View)", 3);
        putTab("list", "Videos (Small Thumbnails)", 1);
        putTab("other", "Custom", 2);
        putTab("carousel", "Videos (Large Thumbnail Carousel)", 2);
        putTab("scroll", "Videos (Horizontal Scroll)", 2);
        // Section f names a tab that was never put, and the expected output has no rows for it.
        Tab modular = new Gson().fromJson("{tabId:'modular',templateId:'30',tabItems:{"
                + "a:{type:'collection',childId:'grid',position:'1'},b:{type:'collection',childId:'list',position:'2'},"
                + "c:{type:'collection',childId:'other',position:'3'},d:{type:'collection',childId:'carousel',position:'4'},"
                + "e:{type:'collection',childId:'scroll',position:'5'},f:{type:'collection',childId:'missing',position:'6'}}}", Tab.class);

        // Two items a row in list templates, three in grid templates.
        List<BaseAdapter<TabItem, BaseHolder<TabItem>>> rows = new ModularAdapter(modular,
                LayoutInflater.from(RuntimeEnvironment.getApplication()), 2, 3).getDataSource();

        // Each row adds H if it is a header, its two edge flags and a space, so the result ends in
        // a space.
        StringBuilder result = new StringBuilder();
        for (BaseAdapter<TabItem, BaseHolder<TabItem>> row : rows) {
            result.append(row.isModularHeader() ? "H" : "").append(flags(row)).append(' ');
        }
        // grid: header, left, middle, right | list: header, full width | other: header, by the
        // list count | carousel: header, edge to edge | horizontal row: no header; a missing
        // section adds nothing.
        assertEquals("HLR L- -- -R HLR -- HLR L- LR HLR -- -- ", result.toString());
    }
}
