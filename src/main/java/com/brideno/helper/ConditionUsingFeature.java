package com.brideno.helper;

import com.brideno.core.LVATabUtilities;

/**
 * Feature switches of the app: an app property set to "1" turns one on.
 */
public class ConditionUsingFeature {

    private static boolean isOn(String property) {
        return LVATabUtilities.getAppProperty(property).equals("1");
    }

    public static boolean allowFilterMatchAllTagsSelected() {
        return isOn("FilterMatchAllTagsSelected");
    }

    public static boolean allowUseTermsScreen() {
        return isOn("UseTermsScreen");
    }

    public static boolean isOpenSupportOrFAQViaBrowser() {
        return isOn("OpenSupportOrFAQViaBrowser");
    }

    public static boolean isSetupMux() {
        return isOn("SetupMux");
    }

    public static boolean isShowScheduleIconInSideDetailVideoScreen() {
        return isOn("ShowScheduleIconInSideDetailVideoScreen");
    }
}
