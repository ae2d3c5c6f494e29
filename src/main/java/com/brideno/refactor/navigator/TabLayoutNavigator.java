package com.brideno.refactor.navigator;

import androidx.fragment.app.Fragment;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;

import java.util.List;

/**
 * Pushes screens inside the current main tab, over its page and under the tab strip, on the
 * activity's back stack.
 */
public class TabLayoutNavigator {

    /**
     * The pages of the main tabs, set by MainActivity.
     */
    private static List<Fragment> fragments;

    static void setFragments(List<Fragment> tabFragments) {
        fragments = tabFragments;
    }

    public static boolean isNullFragments() {
        return fragments == null;
    }

    public static int getLengthFragments() {
        return fragments == null ? 0 : fragments.size();
    }

    public static void add(Fragment fragment, String tag) {
        LVATabUtilities.mainActivity.getSupportFragmentManager().beginTransaction()
                .add(R.id.tab_container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }
}
