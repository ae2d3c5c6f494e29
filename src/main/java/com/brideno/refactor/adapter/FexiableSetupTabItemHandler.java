/*
 * Decides what a tab item shows and where a tap on it leads. An item whose lowercased type is
 * exactly "tab" or "collection" is handled as a collection, and anything else as a video; both the
 * lock icon and the tap route follow this split. Tapping a video opens a details or purchase
 * screen. Tapping a collection first checks sign-in or purchase, then opens an about, web,
 * overview, modular or collection tab. Every navigation path except the carousel listener passes
 * through one click gate, which keeps a single last-click time for this handler.
 */
package com.brideno.refactor.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brideno.core.AboutTab;
import com.brideno.core.Feature;
import com.brideno.core.ItemToPurchase;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.video_tab.CollectionOrVideoTab;
import com.brideno.helper.ShowPurchaseScreenOnTopForSearchPageHandler;
import com.brideno.refactor.fragment.ModularTab;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.TabLayoutNavigator;
import com.brideno.refactor.tab.ui.OverviewWorkoutTab;
import com.brideno.refactor.webview.LVAWebTab;

public abstract class FexiableSetupTabItemHandler extends AutoUpdateErrorNullVideoTab {
    /**
     * The minimum gap, in milliseconds, between two accepted clicks.
     */
    private static final long CLICK_TIME_INTERVAL = 2000L;

    /**
     * Set at construction, so any click within the first two seconds after the handler is built is
     * rejected.
     */
    private long mLastClickTime = System.currentTimeMillis();

    public FexiableSetupTabItemHandler() {
    }

    public void setupLockIcon(TabItem tabItem, View imageIsLock) {
        Log.e("BRIDENO", "setUpTabItem");

        // matches needs the whole string to match, so "tabs" or "subcollection" take the video
        // path. The type must not be null.
        if (!(tabItem.getType().toLowerCase().matches("tab|collection"))) {
            setupLockIconVideo(tabItem, imageIsLock);
        } else {
            setupLockIconTab(tabItem, imageIsLock);
        }
    }

    /**
     * The lock shows only when the item has a video that is not purchased. A missing video hides
     * the lock, and a null view is ignored.
     */
    private void setupLockIconVideo(TabItem tabItem, View imageIsLock) {
        Log.e("BRIDENO", "addListenter");
        Video video = tabItem.getVideo();
        if (video != null && !video.isPurchased()) {
            if (imageIsLock != null) {
                imageIsLock.setVisibility(View.VISIBLE);
            }
        } else if (imageIsLock != null) {
            imageIsLock.setVisibility(View.GONE);
        }
    }

    /**
     * The lock shows only when the tab is found in the global tab map, has properties, is locked
     * until sign-in, and the item is not purchased. Every other case hides it.
     */
    private void setupLockIconTab(TabItem tabItem, View imageIsLock) {
        Tab tab = LVATabUtilities.vidAppTabs.get(tabItem.getChildId());
        if (tab != null && tab.getProperties() != null && tab.isLockedUntilSignInTab()) {
            if (tabItem.isPurchased()) {
                if (imageIsLock != null) {
                    imageIsLock.setVisibility(View.GONE);
                }
            } else {
                if (imageIsLock != null) {
                    imageIsLock.setVisibility(View.VISIBLE);
                }

            }
        } else {
            if (imageIsLock != null) {
                imageIsLock.setVisibility(View.GONE);
            }
        }
    }

    public void handleClickItem(TabItem tabItem, Tab tab) {
        if (tabItem == null) {
            Log.e("BRIDENO", "setUpTabItem tabItem is null");
            return;
        }

        Log.e("BRIDENO", "setUpTabItem");
        if (!(tabItem.getType().toLowerCase().matches("tab|collection"))) {
            handleClickItemIsVideo(tabItem, tab);
        } else {
            // A null subtitle means the collection opens with its default fragment.
            handleClickItemIsTab(tabItem, null);
        }
    }

    /**
     * Goes straight to the collection route, whatever the item's type, and carries a subtitle for
     * the fragment that opens.
     */
    public void handleClickViewAll(TabItem tabItem, String newSubTitle) {
        handleClickItemIsTab(tabItem, newSubTitle);
    }

    @Override
    public void onPivotShareCarouselItemClick(Feature cardData, ViewGroup pivotCardView, Tab tab) {
        // Only cards of type "media" get a listener. At tap time the listener checks that the id
        // is in the global video map. It then passes a new Video holding only that id, not the
        // cached one, and this path skips the click gate.
        if (cardData != null && pivotCardView != null) {
            if (cardData.getFeatureType().equals("media")) {
                final Video videoBeingDisplayed = new Video();
                videoBeingDisplayed.setVideoId(String.valueOf(cardData.getVideoId()));
                pivotCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LVATabUtilities.vidAppVideos.get(videoBeingDisplayed.getVideoId()) != null) {
                            Utilities.showDetailsScreen(videoBeingDisplayed, tab);
                        }
                    }
                });
            }
        }
    }

    private void handleClickItemIsVideo(TabItem tabItem, Tab tab) {
        Log.e("BRIDENO", "addListenter");
        Video video = tabItem.getVideo();
        // A missing video is routed the same way as a purchased one.
        if (video != null && !video.isPurchased()) {
            getGoToAnotherViewClickWithNotPurchasedHandler(tabItem, video);
        } else {
            getGoToAnotherViewClickWithPurchasedHandler(tabItem, video);
        }

    }

    private void getGoToAnotherViewClickWithPurchasedHandler(TabItem tabItem, Video video) {
        if (isClickableValid()) {
            Log.e("BRIDENO", "on Click collections or tab");
            // The tab is looked up by the item's tab id, whereas the collection routes look up by
            // child id.
            Tab tab = LVATabUtilities.vidAppTabs.get(tabItem.getTabId());
            Utilities.showDetailsScreen(video, tab);
        }
    }

    private void getGoToAnotherViewClickWithNotPurchasedHandler(TabItem tabItem, Video video) {
        // For an unpurchased video, the purchase screen shows when the detail screen is locked by
        // property or the tap comes from the search screen. Otherwise the details open as for a
        // purchased video.
        if (isLockedVideoScreenUtilAccessed(tabItem)) {
            if (isClickableValid()) {
                Log.e("BRIDENO", "on Click collections or tab");
                ShowPurchaseScreenOnTopForSearchPageHandler.showPurchaseScreenVideo(video);
            }
        } else {
            if (isClickableValid()) {
                Log.e("BRIDENO", "on Click collections or tab");
                Tab tab = LVATabUtilities.vidAppTabs.get(tabItem.getTabId());
                Utilities.showDetailsScreen(video, tab);
            }
        }
    }

    private boolean isLockedVideoScreenUtilAccessed(TabItem tabItem) {
        return isLockVideoDetailScreenProperty() || isSearchScreen(tabItem);
    }

    private boolean isSearchScreen(TabItem tabItem) {
        // The tab id must not be null.
        return tabItem.getTabId().equals("SearchScreen");
    }

    private boolean isLockVideoDetailScreenProperty() {
        String lockVideoDetailPropertiesApp = LVATabUtilities.getAppProperty("LockVideoDetailsScreen");
        // Any value other than exactly "1", including null or empty, leaves the detail screen
        // unlocked.
        return !TextUtils.isEmpty(lockVideoDetailPropertiesApp) && lockVideoDetailPropertiesApp.equals("1");
    }

    private boolean isClickableValid() {
        // Preventing multiple clicks, using threshold of 2 seconds
        long currentClickTime = System.currentTimeMillis();
        // Example: with the last accepted click at 10000, a click at 11500 gives 1500, which is
        // rejected without moving the mark. A click at 12000 gives 2000, which is accepted and
        // moves the mark to 12000.
        long elapsedTime = currentClickTime - mLastClickTime;
        if (elapsedTime < CLICK_TIME_INTERVAL) {
            return false;
        }
        mLastClickTime = currentClickTime;
        return true;
    }

    private void handleClickItemIsTab(TabItem tabItem, String newSubTitle) {
        Tab tab = LVATabUtilities.vidAppTabs.get(tabItem.getChildId());
        if (tab != null) {
            // Only a found tab that is locked until sign-in is gated. An unknown child id or an
            // unlocked tab opens directly.
            if (tab.isLockedUntilSignInTab()) {
                if (checkOpenCollection(tabItem)) {
                    setUpTabItemClickHandlerToOpenCollection(tabItem, newSubTitle);
                }
            } else {
                setUpTabItemClickHandlerToOpenCollection(tabItem, newSubTitle);
            }
        } else {
            setUpTabItemClickHandlerToOpenCollection(tabItem, newSubTitle);
        }
    }

    /**
     * Returns true only for purchased items. Otherwise it shows the purchase screen for
     * purchasable collections or the login screen for the rest, and returns false so the caller
     * opens nothing. If the click gate rejects the click, it still returns false.
     */
    private boolean checkOpenCollection(TabItem tabItem) {

        if (tabItem.isPurchased()) {
            return true;
        }

        if (tabItem.isPurchasable()) {
            if (isClickableValid()) {
                ItemToPurchase itemToPurchase = new ItemToPurchase("collection", tabItem.getChildId());
                Utilities.showPurchaseScreen(itemToPurchase);
            }

        } else {
            if (isClickableValid()) {
                Utilities.showLoginScreenForCollection();
            }
        }

        return false;
    }

    private void setUpTabItemClickHandlerToOpenCollection(TabItem tabItem, String newSubTitle) {
        Tab tab = LVATabUtilities.vidAppTabs.get(tabItem.getChildId());
        // Template name "About" or template id "4" opens an about tab, and "Website" or "5" opens
        // a web tab. Each tag ends with the child id, so every collection gets its own tag. A
        // found tab needs a non-null template name and id.
        if (tab != null && (tab.getTemplateName().equals("About") || tab.getTemplateId().equals("4"))) {
            if (isClickableValid()) {
                Log.d("BRIDENO", "Go to a subTab!");
                AboutTab aboutTab = AboutTab.newInstance(tabItem.getChildId());

                TabLayoutNavigator.add(aboutTab, aboutTab.getClass().getName() + tabItem.getChildId());
            }
        } else if (tab != null && (tab.getTemplateName().equals("Website") || tab.getTemplateId().equals("5"))) {
            if (isClickableValid()) {
                Log.d("BRIDENO", "Go to a subTab!");
                LVAWebTab webTab = LVAWebTab.newInstance(tabItem.getChildId());

                TabLayoutNavigator.add(webTab, "WebTab" + tabItem.getChildId());
            }
        } else {
            // Check if videos are loaded
            if (isClickableValid()) {
                // When the child's videos are not loaded, only a toast appears, and only if the
                // global context is set.
                if (!Utilities.vidAppVideosAreLoaded(tabItem.getChildId())) {
                    if (LVATabUtilities.context != null) {
                        Toast.makeText(LVATabUtilities.context, R.string.we_could_not_load_your_video, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("BRIDENO", "Go to a subTab!");
                    // When the tab is null but the videos are loaded, the click is accepted yet
                    // nothing opens.
                    if (tab != null) {
                        // The checks run in order: overview-workout tabs open full screen, modular
                        // tabs open as a modular tab, and only after those is a
                        // collection-or-video fragment built.
                        if (tab.isDetailsDescriptionDropdownAdapter()) {
                            FullScreenNavigator.open(OverviewWorkoutTab.newInstance(tab.getTabId()), "OverviewWO");
                            return;
                        }
                        if (tab.isModular()) {
                            ModularTab modularTab = ModularTab.newInstance(tab.getTabId());
                            TabLayoutNavigator.add(modularTab, modularTab.getClass().getName() + tabItem.getChildId());
                            return;
                        }

                        LVAFragment fragment;
                        // A non-empty subtitle first asks for a fragment built from the item and
                        // the subtitle. If that returns null, the plain tab fragment is used and
                        // the subtitle is dropped.
                        if (!TextUtils.isEmpty(newSubTitle)) {
                            fragment = CollectionOrVideoTab.newInstance(tabItem, newSubTitle);
                            if (fragment == null) {
                                fragment = CollectionOrVideoTab.newInstance(tab, false, -1);
                            }
                            TabLayoutNavigator.add(fragment, fragment.getClass().getName() + tabItem.getChildId());
                            return;
                        }

                        fragment = CollectionOrVideoTab.newInstance(tab, false, -1);
                        TabLayoutNavigator.add(fragment, fragment.getClass().getName() + tabItem.getChildId());
                    }
                }
            }
        }
    }
}
