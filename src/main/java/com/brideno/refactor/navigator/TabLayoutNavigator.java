package com.brideno.refactor.navigator;

import androidx.fragment.app.Fragment;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;

/**
 * Pushes screens inside the current main tab, over its page and under the tab strip, on the
 * activity's back stack.
 */
public class TabLayoutNavigator {

    /**
     * True while no main tab pages are set up (MainActivity sets them).
     */
    public static boolean isNullFragments() {
        // The pager or its adapter stays unset until MainActivity.setupMainTabs has run.
        return LVATabUtilities.viewPager == null || LVATabUtilities.viewPager.getAdapter() == null;
    }

    public static int getLengthFragments() {
        return isNullFragments() ? 0 : LVATabUtilities.viewPager.getAdapter().getCount();
    }

    public static void add(Fragment fragment, String tag) {
        // This uses the same back stack as FullScreenNavigator, so a page change in MainActivity
        // pops these screens too.
        LVATabUtilities.mainActivity.getSupportFragmentManager().beginTransaction()
                .add(R.id.tab_container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }
}
