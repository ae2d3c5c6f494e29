package com.brideno.core;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens; a screen knows the tab it shows through the "tabId" argument.
 */
public abstract class LVAFragment extends Fragment {
    /**
     * True for a main tab's page, false for a screen pushed over it.
     */
    protected boolean isParent;

    /**
     * Null when the screen has no arguments or no "tabId" in them.
     */
    public String getTabId() {
        return getArguments() != null ? getArguments().getString("tabId") : null;
    }

    public boolean isShowLoginScreen() {
        return false;
    }

    /**
     * False for a tab id that is not loaded.
     */
    protected boolean isLockedUntilSignInTab(String tabId) {
        Tab tab = LVATabUtilities.vidAppTabs.get(tabId);
        return tab != null && tab.isLockedUntilSignInTab();
    }

    /**
     * @return true when the screen consumed the back press
     */
    public boolean onBackPressed() {
        // By default the screen consumes nothing.
        return false;
    }
}
