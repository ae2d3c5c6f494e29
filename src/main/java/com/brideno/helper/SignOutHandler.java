package com.brideno.helper;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;

public class SignOutHandler {

    /**
     * Clears what login saved (customer id, email, password, token, name, avatar) and refreshes.
     */
    public static void signOut() {
        SharedPreferences.clearSession(LVATabUtilities.context);
        Utilities.saveExternalCustomerID("");
        Utilities.saveCustomerEmail("");
        LVATabUtilities.currentMonthEvents.clear();
        // Reloads run last, after every sign-in value is cleared, so they show signed-out content.
        LoginHandler.loginHandler();
    }
}
