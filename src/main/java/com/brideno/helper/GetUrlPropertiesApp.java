/*
 * Each getter returns the value of one app property as stored, with no check and no fallback, for
 * the terms, privacy, support and FAQ pages.
 */
package com.brideno.helper;

import com.brideno.core.LVATabUtilities;

/**
 * Links of the app, from the app properties.
 */
public class GetUrlPropertiesApp {

    public static String getTermsAndConditionsLink() {
        return LVATabUtilities.getAppProperty("TermsAndConditionsURL");
    }

    public static String getPrivacyPolicy() {
        return LVATabUtilities.getAppProperty("PrivacyPolicyURL");
    }

    public static String getUrlSupport() {
        return LVATabUtilities.getAppProperty("SupportURL");
    }

    public static String getUrlFags() {
        return LVATabUtilities.getAppProperty("FAQsURL");
    }
}
