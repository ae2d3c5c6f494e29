package com.brideno.helper;

import com.brideno.core.Utilities;

public class LoginHandler {

    /**
     * After a login (or sign-out), the screens whose content depends on the customer are
     * reloaded.
     */
    public static void loginHandler() {
        Utilities.reloadFavoritesFragment();
        Utilities.reloadWatchListFragment();
    }
}
