package com.brideno.refactor.navigator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;

/**
 * Opens screens over everything, tab strip included, on the activity's back stack.
 */
public class FullScreenNavigator {

    public static void open(Fragment fragment) {
        // The class name becomes the tag, so openSingleFragment with that name finds this screen.
        open(fragment, fragment.getClass().getName());
    }

    public static void open(Fragment fragment, String tag) {
        // commitAllowingStateLoss still works after the activity has saved its state, but the
        // transaction is lost if that state is restored.
        getFragmentManager().beginTransaction()
                .add(R.id.full_screen_container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Opens the screen unless one with this tag is already open.
     */
    public static void openSingleFragment(Fragment fragment, String tag) {
        if (findFragmentByTag(tag) == null) {
            open(fragment, tag);
        }
    }

    /**
     * Closes the top full-screen screen.
     */
    public static void back() {
        Fragment top = getFragmentManager().findFragmentById(R.id.full_screen_container);
        if (top != null) {
            // The pop relies on the back stack entry's name being the fragment's tag, as open()
            // sets them. Everything above that entry is popped with it.
            getFragmentManager().popBackStack(top.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public static Fragment findFragmentByTag(String tag) {
        return getFragmentManager().findFragmentByTag(tag);
    }

    private static FragmentManager getFragmentManager() {
        // MainActivity.onCreate must have set mainActivity before any call.
        return LVATabUtilities.mainActivity.getSupportFragmentManager();
    }
}
