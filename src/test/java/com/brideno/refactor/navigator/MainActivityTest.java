/*
 * Drives MainActivity under Robolectric and checks what content.json's main tabs produce. That
 * covers the tab strip and its pages, the nav bar's search and filter, back handling, tab
 * switching and the onboarding start. setUp marks the first load, builds the activity and idles
 * the main looper so posted fragment work is done before each test. Pages come from the static
 * LVATabUtilities.viewPager's PagerAdapter. Pushed screens are read from tab_container through the
 * fragment manager, and full screens through FullScreenNavigator.
 */
package com.brideno.refactor.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.browse.AudioDownloadedTab;
import com.brideno.browse.DownloadsTab;
import com.brideno.browse.FavoritesTab;
import com.brideno.browse.PagerAdapter;
import com.brideno.browse.WatchListTab;
import com.brideno.core.AboutTab;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.video_tab.CollectionOrVideoTab;
import com.brideno.refactor.filter.FilterFullScreen;
import com.brideno.refactor.fragment.ModularTab;
import com.brideno.refactor.onBoarding.OnBoardingActivity;
import com.brideno.refactor.search.SearchFragment;
import com.brideno.refactor.tab.ui.OverviewWorkoutTab;
import com.brideno.refactor.webview.LVAWebTab;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The start: content.json's main tabs under the tab strip, the tab bar's search and filter, the
 * navigators and the onboarding start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Set before the activity is built, so the onboarding test can see the start that a first
        // load triggers.
        OnBoardingActivity.isFirstLoad = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(int position) {
        return ((PagerAdapter) LVATabUtilities.viewPager.getAdapter()).getItem(position);
    }

    @Test
    public void showsTheMainTabsOfContentInPositionOrderAndTheFirstWithItsItems() throws Exception {
        List<JsonObject> mainTabs = new ArrayList<>();
        // Reads the same asset at test time, so the expected names and order follow whatever
        // content.json holds.
        JsonObject tabs = new JsonParser().parse(new InputStreamReader(activity.getAssets().open("content.json")))
                .getAsJsonObject().getAsJsonObject("tabs");
        for (Map.Entry<String, JsonElement> tab : tabs.entrySet()) {
            // isMainTab is compared as the string "1".
            if (tab.getValue().getAsJsonObject().get("isMainTab").getAsString().equals("1"))
                mainTabs.add(tab.getValue().getAsJsonObject());
        }
        // Sorted ascending by tabItemPosition, the order the strip must show.
        mainTabs.sort((a, b) -> a.get("tabItemPosition").getAsInt() - b.get("tabItemPosition").getAsInt());

        TabLayout strip = activity.findViewById(R.id.sliding_tabs);
        assertEquals(mainTabs.size(), strip.getTabCount());
        for (int i = 0; i < mainTabs.size(); i++) {
            assertEquals(mainTabs.get(i).get("name").getAsString(), strip.getTabAt(i).getText().toString());
        }
        // The first page's list must have as many rows as the first main tab's item list. It must
        // also have at least one laid-out child, which shows the items were actually bound.
        RecyclerView list = page(0).getView().findViewById(R.id.list_items);
        int items = LVATabUtilities.vidAppTabs.get(mainTabs.get(0).get("tabId").getAsString()).getItemList().size();
        assertTrue(items > 0);
        assertEquals(items, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void eachMainTabIsTheScreenItsTemplateNames() {
        // The expected page class for each pager position, in order.
        List<Class<?>> expected = Arrays.asList(CollectionOrVideoTab.class, ModularTab.class, OverviewWorkoutTab.class,
                LVAWebTab.class, AboutTab.class, DownloadsTab.class, AudioDownloadedTab.class, FavoritesTab.class,
                WatchListTab.class);
        assertEquals(expected.size(), LVATabUtilities.viewPager.getAdapter().getCount());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), page(i).getClass());
        }
        // TabLayoutNavigator counts as many fragments as the pager has pages.
        assertEquals(expected.size(), TabLayoutNavigator.getLengthFragments());
    }

    @Test
    public void tabBarSearchOpensResultsThenSendsNewWordsAndFilterOpensOverEverything() {
        View navBar = activity.findViewById(R.id.nav_bar);
        EditText search = activity.findViewById(R.id.search_text);
        assertEquals(View.VISIBLE, navBar.getVisibility());

        search.setText("core");
        // Sends the keyboard's search action, as pressing search on the keyboard would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // The first search pushes a SearchFragment into tab_container and makes that container
        // visible.
        Fragment results = activity.getSupportFragmentManager().findFragmentById(R.id.tab_container);
        assertTrue(results instanceof SearchFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_container).getVisibility());

        search.setText("stretch");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // A second search keeps the same fragment and broadcasts the new words with the search
        // action and KEY_WORK, rather than pushing another screen.
        assertEquals(results, activity.getSupportFragmentManager().findFragmentById(R.id.tab_container));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.brideno.core.ACTION_SEARCH", last.getAction());
        assertEquals("stretch", last.getStringExtra(SearchFragment.KEY_WORK));

        activity.findViewById(R.id.filter_button).performClick();
        idle();
        // The filter button opens FilterFullScreen in the full-screen container. The FilterScreen
        // entry's properties equal those of "tab-videos".
        assertTrue(FullScreenNavigator.findFragmentByTag("FilterFullScreen") instanceof FilterFullScreen);
        assertEquals(LVATabUtilities.vidAppTabs.get("tab-videos").getProperties(),
                LVATabUtilities.vidAppTabs.get("FilterScreen").getProperties());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.full_screen_container).getVisibility());

        // Back closes the full screen first, then the screen pushed in the tab
        activity.onBackPressed();
        idle();
        assertNull(FullScreenNavigator.findFragmentByTag("FilterFullScreen"));
        assertEquals(results, activity.getSupportFragmentManager().findFragmentById(R.id.tab_container));
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.tab_container));
        assertEquals(View.GONE, activity.findViewById(R.id.tab_container).getVisibility());
    }

    @Test
    public void anotherMainTabClosesPushedScreensAndShowsOnlyItsOwnBarEntries() {
        // A search screen is pushed directly, and then the pager moves to page 1.
        TabLayoutNavigator.add(SearchFragment.newInstance("core"), "SearchFragment");
        idle();
        LVATabUtilities.viewPager.setCurrentItem(1);
        idle();
        // Moving to another main tab empties tab_container, so the pushed screen is gone.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.tab_container));
        // Explore sets neither NavBarSearchView nor NavBarFilterView
        assertEquals(View.GONE, activity.findViewById(R.id.nav_bar).getVisibility());
    }

    @Test
    public void onboardingStartsWhenScreensAreSetAndOnlyOnTheFirstLoad() {
        // The activity built in setUp started onboarding for a result with its request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OnBoardingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(OnBoardingActivity.REQUEST_CODE_ON_BOADRDING, started.requestCode);

        OnBoardingActivity.isFirstLoad = false;
        // With isFirstLoad false, a newly built activity starts nothing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }
}
