package com.brideno.helper;

import com.brideno.core.Utilities;

public class CheckoutApp {

    /**
     * A customer id was saved by a successful login.
     */
    public static boolean loggedIn() {
        // Delegates wholly to Utilities, so both report the same sign-in state.
        return Utilities.userIsSignedIn();
    }
}
