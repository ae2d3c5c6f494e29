/*
 * Collects app-wide static helpers for purchases, sign-in state, navigation, downloads and screen
 * refreshes, all reading the shared state in LVATabUtilities. Purchase checks walk vidAppProducts
 * and ask the in-app billing helper's inventory. Sign-in state is the external customer id kept in
 * private shared preferences, and ApiClient also sends that id with its requests. Navigation
 * helpers open screens full screen or inside the tab layout under fragment tags that other code
 * searches for. The reload helpers restart React screens or refresh whichever download, favorites
 * or watch-list tab is showing.
 */
package com.brideno.core;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brideno.browse.AudioDownloadedTab;
import com.brideno.browse.DownloadsTab;
import com.brideno.browse.FavoritesTab;
import com.brideno.browse.WatchListTab;
import com.brideno.core.details_video.VideoDetailsFragment;
import com.brideno.core.features.PurchaseFragment;
import com.brideno.core.inappbilling.util.Inventory;
import com.brideno.core.video_tab.CollectionOrVideoTab;
import com.brideno.react.BaseReactFixScreenFragment;
import com.brideno.refactor.fragment.ModularTab;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.TabLayoutNavigator;
import com.brideno.refactor.tab.ui.OverviewWorkoutTab;

import java.io.File;
import java.util.Map;

public class Utilities {

    private static final String KEY_CUSTOMER_EMAIL = "CustomerEmail";
    private static final String KEY_EXTERNAL_CUSTOMER_ID = "ExternalCustomerID";

    /**
     * Mode 0 is MODE_PRIVATE, and the file is named after the app's package;
     * LVATabUtilities.context must be set first.
     */
    private static android.content.SharedPreferences getPreferences() {
        return LVATabUtilities.context.getSharedPreferences(LVATabUtilities.context.getPackageName(), 0);
    }

    /**
     * An item covered by a product counts as purchased only when the store reports one of those
     * products bought. An item no product covers is purchased, except a tab locked until sign-in,
     * which needs a signed-in customer.
     */
    public static boolean isItemPurchased(String type, String id) {
        // Tracks whether any product covers the item, because "covered but not bought" and "not
        // covered at all" lead to different answers.
        boolean covered = false;
        for (Product product : LVATabUtilities.vidAppProducts) {
            if (product.covers(type, id)) {
                covered = true;
                // Any one bought product unlocks the item, so product order does not matter; each
                // covering product costs one inventory query.
                if (isProductBought(product))
                    return true;
            }
        }
        if (covered)
            return false;

        // Only tabs can be locked until sign-in, so a video that no product covers is always
        // purchased.
        if (!type.equals("video")) {
            Tab tab = LVATabUtilities.vidAppTabs.get(id);
            if (tab != null && tab.isLockedUntilSignInTab())
                return userIsSignedIn();
        }
        return true;
    }

    /**
     * A product of the app covers the item, so it can be bought.
     */
    public static boolean isItemPurchasable(String type, String id) {
        for (Product product : LVATabUtilities.vidAppProducts) {
            if (product.covers(type, id))
                return true;
        }
        return false;
    }

    private static boolean isProductBought(Product product) {
        if (LVATabUtilities.iabHelper == null)
            return false;
        Inventory inventory = LVATabUtilities.iabHelper.queryInventory();
        // The SKU is lowercased before lookup: a subscription with id Gold and price tier 3 is
        // looked up as gold_3.
        return inventory.hasPurchase(product.getProductIdWithPriceTierAppendedForSubscriptions().toLowerCase());
    }

    public static boolean appOffersSubscriptionPurchases() {
        for (Product product : LVATabUtilities.vidAppProducts) {
            if (product.isSubscription())
                return true;
        }
        return false;
    }

    /**
     * Opens the details screen of the video, looked up by its id (the video given may hold only
     * the id, or be null).
     */
    public static void showDetailsScreen(Video video, Tab tab) {
        if (video == null)
            return;
        Video loaded = LVATabUtilities.vidAppVideos.get(video.getVideoId());
        if (loaded == null)
            return;
        // Only the id is passed on, so the details screen reads the video from the shared map
        // again; a video that is not in vidAppVideos opens nothing.
        FullScreenNavigator.open(VideoDetailsFragment.newInstance(loaded.getVideoId()), "VideoDetails");
    }

    /**
     * Opens a collection's screen the way a tapped collection row opens it.
     */
    public static void openCollectionDetials(String tabId) {
        Tab tab = LVATabUtilities.vidAppTabs.get(tabId);
        if (tab == null)
            return;
        // Three routes: a dropdown-details tab opens full screen, while a modular tab and every
        // other tab are added to the tab layout.
        if (tab.isDetailsDescriptionDropdownAdapter()) {
            FullScreenNavigator.open(OverviewWorkoutTab.newInstance(tab.getTabId()), "OverviewWO");
        } else if (tab.isModular()) {
            ModularTab modularTab = ModularTab.newInstance(tab.getTabId());
            // The tag ends with the tab id, so each collection gets its own entry rather than
            // reusing one screen of that class.
            TabLayoutNavigator.add(modularTab, modularTab.getClass().getName() + tabId);
        } else {
            LVAFragment fragment = CollectionOrVideoTab.newInstance(tab, false, -1);
            TabLayoutNavigator.add(fragment, fragment.getClass().getName() + tabId);
        }
    }

    public static void showPurchaseScreen(ItemToPurchase itemToPurchase) {
        // This tag is the one LVATabUtilities.purchaseScreenAlreadyLoaded searches for.
        FullScreenNavigator.open(PurchaseFragment.newInstance(itemToPurchase), "newInstanceNotBoardCast");
    }

    public static void showLoginScreenForCollection() {
        // A null item opens the purchase screen with nothing to buy, which is how sign-in is
        // offered for a collection.
        showPurchaseScreen(null);
    }

    public static boolean vidAppVideosAreLoaded(String tabId) {
        Tab tab = LVATabUtilities.vidAppTabs.get(tabId);
        return tab != null && tab.allVideosAreLoaded();
    }

    public static String getVideoIdFromSourceId(String sourceId) {
        for (Map.Entry<String, Video> entry : LVATabUtilities.vidAppVideos.entrySet()) {
            // Linear scan of every loaded video; it returns the first match in map order, or ""
            // when no video has that source id.
            if (entry.getValue().getSourceId().equals(sourceId))
                return entry.getValue().getVideoId();
        }
        return "";
    }

    public static boolean userIsSignedIn() {
        // Signed in means a non-empty external customer id is stored, so saving "" signs the
        // customer out as far as this check and the API header are concerned.
        return !getExternalCustomerID().isEmpty();
    }

    public static String getCustomerEmail() {
        return getPreferences().getString(KEY_CUSTOMER_EMAIL, "");
    }

    public static void saveCustomerEmail(String email) {
        // apply writes to disk in the background, while reads made right afterwards already see
        // the new value.
        getPreferences().edit().putString(KEY_CUSTOMER_EMAIL, email).apply();
    }

    public static String getExternalCustomerID() {
        return getPreferences().getString(KEY_EXTERNAL_CUSTOMER_ID, "");
    }

    public static void saveExternalCustomerID(String id) {
        getPreferences().edit().putString(KEY_EXTERNAL_CUSTOMER_ID, id).apply();
    }

    /**
     * Deletes every downloaded file (files/downloads).
     */
    public static void deleteAllDownload() {
        deleteRecursive(new File(LVATabUtilities.context.getFilesDir(), "downloads"));
    }

    private static void deleteRecursive(File file) {
        // Children are deleted first because File.delete removes a directory only when it is
        // empty. listFiles gives null for a plain file or a missing path, and that ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                deleteRecursive(child);
        }
        file.delete();
    }

    /**
     * Asks for audio focus so other apps pause their sound.
     */
    public static void requestAnotherAudioPause(AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = (AudioManager) LVATabUtilities.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void hideSystemUI(Activity activity) {
        if (activity == null)
            return;
        // Sticky immersive mode: bars swiped into view hide again by themselves, and the layout
        // flags keep the content from jumping when they do.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Accepting the terms lets the screen that asked go on; declining closes it.
     */
    public static TermsScreen.TermActions getListenerTermActions() {
        return new TermsScreen.TermActions() {
            @Override
            public void onAcceptTerms(String callerClassName) {
            }

            @Override
            public void onDeclineTerms(String callerClassName) {
                // TermsScreen calls back before this runs, so this second back also closes the
                // screen that asked for the terms.
                FullScreenNavigator.back();
            }
        };
    }

    /**
     * Starts the open React screens again, so they read the app's current state.
     */
    public static void reloadReact() {
        if (LVATabUtilities.mainActivity == null)
            return;
        FragmentManager fragmentManager = LVATabUtilities.mainActivity.getSupportFragmentManager();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof BaseReactFixScreenFragment) {
                // Detaching and then attaching destroys and recreates the fragment's view;
                // committing now finishes each step before the next one starts.
                fragmentManager.beginTransaction().detach(fragment).commitNowAllowingStateLoss();
                fragmentManager.beginTransaction().attach(fragment).commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * The calendar screens (React) read currentMonthEvents when they start: start them again.
     */
    public static void updateEventForCalendar() {
        // Every open React screen restarts, not only the calendar ones.
        reloadReact();
    }

    public static void reloadDownloadFragment() {
        // Does nothing while DownloadsTab.current is null; the same holds for the three reload
        // methods below.
        if (DownloadsTab.current != null) DownloadsTab.current.reload();
    }

    public static void reloadAudioFragment() {
        if (AudioDownloadedTab.current != null) AudioDownloadedTab.current.reload();
    }

    public static void reloadFavoritesFragment() {
        if (FavoritesTab.current != null) FavoritesTab.current.reload();
    }

    public static void reloadWatchListFragment() {
        if (WatchListTab.current != null) WatchListTab.current.reload();
    }
}
