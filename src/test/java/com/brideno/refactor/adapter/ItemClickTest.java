/*
 * Robolectric tests that start MainActivity in setUp, click rows through
 * FexiableSetupTabItemHandler and check which fragment ends up on top of the full-screen or tab
 * container. Every click waits first, because handlers ignore clicks during their first two
 * seconds. One test taps real list rows to show a quick second tap is dropped. The other calls
 * handleClickItem directly with built TabItems while changing shared state: app properties, tabs
 * added to LVATabUtilities.vidAppTabs and a saved customer ID, so its steps only hold in the order
 * written.
 */
package com.brideno.refactor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.browse.PagerAdapter;
import com.brideno.core.AboutTab;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.details_video.VideoDetailsFragment;
import com.brideno.core.features.PurchaseFragment;
import com.brideno.core.video_tab.CollectionOrVideoTab;
import com.brideno.refactor.fragment.ModularTab;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.refactor.tab.ui.OverviewWorkoutTab;
import com.brideno.refactor.webview.LVAWebTab;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Item clicks (FexiableSetupTabItemHandler): which screen each kind of row opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemClickTest {
    private MainActivity activity;
    private FragmentManager fragments;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so LVATabUtilities.viewPager
        // and its pages exist before any test reads them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragments = activity.getSupportFragmentManager();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The handler ignores clicks in the first two seconds after it is made. */
    private static void waitClickInterval() throws InterruptedException {
        // 2100 ms clears the two-second window with a 100 ms margin; a shorter sleep would let the
        // first click be dropped.
        Thread.sleep(2100);
    }

    private Fragment top(int container) {
        // Fragment transactions commit on the main looper, so it is drained before the lookup, or
        // the previous fragment would still be found.
        idle();
        return fragments.findFragmentById(container);
    }

    private static TabItem item(String type, String childId, String tabId) {
        TabItem item = new TabItem();
        item.setType(type);
        item.setChildId(childId);
        item.setTabId(tabId);
        return item;
    }

    private static FexiableSetupTabItemHandler handler() {
        // updateAdapter is given an empty body so a click never touches a list adapter; the tests
        // only look at the fragments that get opened.
        return new FexiableSetupTabItemHandler() {
            @Override
            public void updateAdapter() {
            }
        };
    }

    @Test
    public void tappingAVideoRowOfATabScreenOpensItsDetailsOnce() throws InterruptedException {
        // Reads the list from the first pager page, which MainActivity built during setUp.
        RecyclerView list = ((PagerAdapter) LVATabUtilities.viewPager.getAdapter()).getItem(0).getView().findViewById(R.id.list_items);
        waitClickInterval();

        list.getChildAt(0).performClick();
        // A second tap within two seconds is ignored.
        list.getChildAt(1).performClick();
        assertTrue(top(R.id.full_screen_container) instanceof VideoDetailsFragment);
        // Exactly one back-stack entry shows the tap on child 1 opened nothing, because it came
        // within two seconds of the tap on child 0.
        assertEquals(1, fragments.getBackStackEntryCount());
    }

    @Test
    public void clicksRouteByItemKindLockAndTemplate() throws InterruptedException {
        // Each click gets its own handler, all made before the single wait, so no click falls
        // inside another click's interval on the same handler.
        FexiableSetupTabItemHandler[] handlers = new FexiableSetupTabItemHandler[11];
        for (int i = 0; i < handlers.length; i++) {
            handlers[i] = handler();
        }
        // A tab holding one video item whose childId is 'missing'; clicking it as a collection
        // takes the could-not-load path checked at the end.
        Tab unloaded = new Gson().fromJson("{tabId:'unloaded',templateId:'2',tabItems:{a:{type:'video',childId:'missing'}}}", Tab.class);
        LVATabUtilities.vidAppTabs.put("unloaded", unloaded);
        // Locked until sign-in but with no items, so it only reaches the lock check.
        Tab lockedFree = new Gson().fromJson("{tabId:'locked-free',templateId:'2',properties:{LockedUntilSignIn:'1'},tabItems:{}}", Tab.class);
        LVATabUtilities.vidAppTabs.put("locked-free", lockedFree);
        waitClickInterval();

        // An unpurchased video opens its details unless the app locks them ...
        LVATabUtilities.appProperties.put("LockVideoDetailsScreen", "0");
        handlers[0].handleClickItem(item("video", "105", "coll-premium"), null);
        assertTrue(top(R.id.full_screen_container) instanceof VideoDetailsFragment);
        // ... or the click comes from search: then it opens the purchase screen.
        handlers[1].handleClickItem(item("video", "105", "SearchScreen"), null);
        assertTrue(top(R.id.full_screen_container) instanceof PurchaseFragment);
        // Pops every back-stack entry so the next check sees only the newly opened screen.
        closeAll();
        LVATabUtilities.appProperties.put("LockVideoDetailsScreen", "1");
        handlers[2].handleClickItem(item("video", "105", "coll-premium"), null);
        assertTrue(top(R.id.full_screen_container) instanceof PurchaseFragment);
        closeAll();

        // Collections open the screen their template names.
        handlers[3].handleClickItem(item("collection", "coll-strength", "tab-videos"), null);
        assertTrue(top(R.id.tab_container) instanceof CollectionOrVideoTab);
        handlers[4].handleClickItem(item("collection", "tab-explore", "tab-videos"), null);
        assertTrue(top(R.id.tab_container) instanceof ModularTab);
        handlers[5].handleClickItem(item("tab", "tab-about", "tab-videos"), null);
        assertTrue(top(R.id.tab_container) instanceof AboutTab);
        handlers[6].handleClickItem(item("tab", "tab-web", "tab-videos"), null);
        assertTrue(top(R.id.tab_container) instanceof LVAWebTab);

        // A tab locked until sign-in asks for the purchase (a product covers it) or the sign-in.
        handlers[8].handleClickItem(item("collection", "coll-premium", "tab-videos"), null);
        assertTrue(top(R.id.full_screen_container) instanceof PurchaseFragment);
        closeAll();
        handlers[9].handleClickItem(item("collection", "locked-free", "tab-videos"), null);
        assertTrue(top(R.id.full_screen_container) instanceof PurchaseFragment);
        closeAll();
        // Signed in, a locked tab no product covers opens: the workout overview (template 25).
        Utilities.saveExternalCustomerID("customer-1");
        handlers[7].handleClickItem(item("collection", "tab-workout", "tab-videos"), null);
        assertTrue(top(R.id.full_screen_container) instanceof OverviewWorkoutTab);
        // The workout overview is left open on purpose; its back-stack count is the baseline for
        // proving the failed click pushes nothing.
        int stack = fragments.getBackStackEntryCount();

        // A collection whose videos are not loaded only says so.
        handlers[10].handleClickItem(item("collection", "unloaded", "tab-videos"), null);
        assertEquals(activity.getString(R.string.we_could_not_load_your_video), ShadowToast.getTextOfLatestToast());
        // Drains the looper so any transaction the click might have queued would be committed
        // before the count is compared.
        idle();
        assertEquals(stack, fragments.getBackStackEntryCount());
    }

    /** Closes the screens opened so far. */
    private void closeAll() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops all entries, not just the top one.
        fragments.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
