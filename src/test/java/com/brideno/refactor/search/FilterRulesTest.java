/*
 * Drives the bridge's getFilteredItems the way the search screen's script does, with a map of a
 * duration range, selected tags and search text, and reads what it passes to the callback: a
 * status first, then the video items, then the collection items, each turned into an id string by
 * the ids helper. Each test starts from a freshly set-up MainActivity with the billing store's
 * purchases cleared. Tests then change app properties, tabs, videos or purchases in
 * LVATabUtilities and PlayBillingStore before filtering. One test calls loadFilterVC instead and
 * reads the ids from the adapter of the list it shows.
 */
package com.brideno.refactor.search;

import static com.brideno.react.nativeModule.NativeComponentTest.array;
import static com.brideno.react.nativeModule.NativeComponentTest.ids;
import static com.brideno.react.nativeModule.NativeComponentTest.tag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.PlayBillingStore;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.react.nativeModule.NativeComponent;
import com.brideno.refactor.adapter.FilterResultsAdapter;
import com.brideno.refactor.navigator.MainActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The filter rules behind getFilteredItems (SearchHelper) and loadFilterVC, on the shipped
 * content, called as the search screen's script calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    private MainActivity activity;
    private NativeComponent bridge;
    private Object[] answer;
    /**
     * Each call overwrites answer, so assertions always see the latest filter call; they read it
     * right after getFilteredItems without running the looper, so they rely on the callback being
     * invoked before that call returns.
     */
    private final Callback js = new Callback() {
        @Override
        public void invoke(Object... args) {
            answer = args;
        }
    };

    @Before
    public void setUp() {
        // Purchases are held by a static method's store, so they are cleared before and after each
        // test to keep one test's setPurchase out of the next.
        PlayBillingStore.clearPurchases();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted during setup, so the content it loads is in place
        // before any filter call.
        shadowOf(Looper.getMainLooper()).idle();
        bridge = new NativeComponent(null, "NativeComponent");
    }

    @After
    public void tearDown() {
        PlayBillingStore.clearPurchases();
    }

    @Test
    public void durationRangeInMinutesKeepsCollectionsOnlyForTheFullRange() {
        // Range bounds are minutes: 5 to 15 keeps three videos and no collection, while 0 to 90
        // keeps every video and all five collections.
        filter(array(5, 15), "");
        assertEquals("[102, 104, 106]", videos());
        assertEquals("[]", collections());

        filter(array(0, 90), "");
        assertEquals("[101, 102, 103, 104, 105, 106]", videos());
        assertEquals("[coll-premium, coll-strength, row-all, row-featured, row-quick]", collections());

        // An empty range (0 to 0) and a one-element range both yield the "error" status as the
        // first callback argument.
        filter(array(0, 0), "");
        assertEquals("error", answer[0]);
        filter(array(15), "");
        assertEquals("error", answer[0]);
    }

    @Test
    public void theScreensOwnTabsAreNotListedAsCollections() {
        // Opens the filter screen and runs a keyword search first, so the screen's tabs exist; the
        // collection list asserted afterwards is the same five as with no screen open.
        activity.findViewById(R.id.filter_button).performClick();
        EditText search = activity.findViewById(R.id.search_text);
        search.setText("core");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        filter(array(0, 90), "");
        assertEquals("[coll-premium, coll-strength, row-all, row-featured, row-quick]", collections());
    }

    @Test
    public void purchasedOnlySearchHidesWhatTheStoreDoesNotReportBought() {
        // With this property set to "1", the "advanced" search keeps only items the store reports
        // bought or free; buying the tier product then adds video 105 and coll-premium.
        LVATabUtilities.appProperties.put("OnlyDisplayPurchasedContentInSearch", "1");
        filter(array(0, 90), "advanced");
        assertEquals("[103]", videos());
        assertEquals("[]", collections());

        PlayBillingStore.setPurchase("premium_monthly_tier1");
        filter(array(0, 90), "advanced");
        assertEquals("[103, 105]", videos());
        assertEquals("[coll-premium]", collections());
    }

    @Test
    public void unpublishedCollectionsShowOnlyForPivotshareAndUnpublishedVideosNever() {
        // Adds an unpublished collection that is accessible in the app, and unpublishes video 104,
        // which would otherwise match "stretch".
        Tab draft = new Gson().fromJson("{\"tabId\":\"coll-draft\",\"name\":\"Draft Stretching\",\"type\":\"collection\","
                + "\"isPublished\":false,\"accessibleInApp\":true}", Tab.class);
        LVATabUtilities.vidAppTabs.put("coll-draft", draft);
        LVATabUtilities.vidAppVideos.get("104").setPublished(false);

        filter(array(0, 90), "stretch");
        assertEquals("[101]", videos());
        assertEquals("[]", collections());

        // With DataSource set to Pivotshare the unpublished collection is listed, while the
        // unpublished video 104 is still left out.
        LVATabUtilities.appProperties.put("DataSource", "Pivotshare");
        filter(array(0, 90), "stretch");
        assertEquals("[101]", videos());
        assertEquals("[coll-draft]", collections());
    }

    @Test
    public void selectedTagsMatchOneOfEachCategoryOrAnyWhenMatchAllTagsIsOn() {
        // Two Level tags, one Type tag, a tag with no Category key and one with an empty Category;
        // the expected result is the two videos and one collection that pass all of them together.
        WritableArray selected = array(categoryTag("Level", "Advanced"), categoryTag("Level", "Beginner"),
                categoryTag("Type", "Strength"), tag("Yoga"), categoryTag("", "Cardio"));
        filter(array(0, 90), "", selected);
        assertEquals("[102, 105]", videos());
        assertEquals("[coll-premium]", collections());

        // With FilterMatchAllTagsSelected set to "1", the expected result for Advanced plus Yoga
        // is three videos.
        LVATabUtilities.appProperties.put("FilterMatchAllTagsSelected", "1");
        filter(array(0, 90), "", array(categoryTag("Level", "Advanced"), tag("Yoga")));
        assertEquals("[101, 103, 105]", videos());
    }

    @Test
    public void loadFilterMatchesAnyTagOfACategoryAndEveryCategory() {
        WritableMap filters = new WritableNativeMap();
        // Tag names are given in mixed case, and Focus is an empty list; the result still holds
        // two videos, so the empty category does not empty it.
        filters.putArray("Level", array(tag("beginner"), tag("ADVANCED")));
        filters.putArray("Type", array(tag("Strength")));
        filters.putArray("Focus", new WritableNativeArray());
        bridge.loadFilterVC(filters);
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment in the full-screen container has a RecyclerView as its root view; ids are
        // sorted because the adapter's order is not what is checked.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.full_screen_container).getView();
        FilterResultsAdapter results = (FilterResultsAdapter) list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < results.getItemCount(); i++) {
            shown.add(results.getItem(i).getChildId());
        }
        Collections.sort(shown);
        assertEquals("[102, 105]", shown.toString());
    }

    private static WritableMap categoryTag(String category, String tag) {
        // Builds the plain tag map with tag() and adds the Category key that groups selected tags.
        WritableMap item = tag(tag);
        item.putString("Category", category);
        return item;
    }

    private void filter(WritableArray range, String search) {
        // Filters with no selected tags.
        filter(range, search, new WritableNativeArray());
    }

    private void filter(WritableArray range, String search, WritableArray selected) {
        // The map carries the three keys the filter call is given: range, selected and search.
        WritableMap filter = new WritableNativeMap();
        filter.putArray("range", range);
        filter.putArray("selected", selected);
        filter.putString("search", search);
        bridge.getFilteredItems(filter, js);
    }

    private String videos() {
        // The second callback argument holds the videos; each entry's ItemId is collected.
        return ids((ReadableArray) answer[1], "ItemId");
    }

    private String collections() {
        // The third callback argument holds the collections.
        return ids((ReadableArray) answer[2], "ItemId");
    }
}
