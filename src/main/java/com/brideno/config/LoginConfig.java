package com.brideno.config;

import com.brideno.core.LVATabUtilities;

/**
 * What the login request carries. The email is sent unless the app property
 * EmailRequiredForLogin is "0"; the password only when PasswordRequiredForLogin is "1".
 */
public class LoginConfig {

    public static boolean emailRequiredForLogin() {
        // Any value but "0" keeps the email in the request.
        return !LVATabUtilities.getAppProperty("EmailRequiredForLogin").equals("0");
    }

    public static boolean passwordRequiredForLogin() {
        // Only exactly "1" requires the password; "true" or " 1" does not.
        return LVATabUtilities.getAppProperty("PasswordRequiredForLogin").equals("1");
    }
}
