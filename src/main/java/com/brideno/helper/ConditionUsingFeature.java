/*
 * Each switch reads one app property through GetPropertiesApp.isOn. A switch is on only when the
 * value is exactly "1", so other values such as "true" leave it off.
 */
package com.brideno.helper;

/**
 * Feature switches of the app: an app property set to "1" turns one on.
 */
public class ConditionUsingFeature {

    public static boolean allowFilterMatchAllTagsSelected() {
        return GetPropertiesApp.isOn("FilterMatchAllTagsSelected");
    }

    public static boolean allowUseTermsScreen() {
        return GetPropertiesApp.isOn("UseTermsScreen");
    }

    public static boolean isOpenSupportOrFAQViaBrowser() {
        return GetPropertiesApp.isOn("OpenSupportOrFAQViaBrowser");
    }

    public static boolean isSetupMux() {
        return GetPropertiesApp.isOn("SetupMux");
    }

    public static boolean isShowScheduleIconInSideDetailVideoScreen() {
        return GetPropertiesApp.isOn("ShowScheduleIconInSideDetailVideoScreen");
    }
}
