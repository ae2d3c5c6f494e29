/*
 * Each colour getter pairs a property with a fallback colour and goes through getColor. Switches
 * go through isOn. Properties are read again on every call, with nothing cached. Some fallbacks
 * are other getters, so an unset property takes on the configured highlight colour.
 */
package com.brideno.helper;

import android.graphics.Color;

import com.brideno.core.LVATabUtilities;

/**
 * The app's colours and switches, read from the app properties (colours are hex without '#').
 */
public class GetPropertiesApp {

    private static int getColor(String property, int defaultColor) {
        // Example: a value of "FF0000" becomes "#FF0000" and parses as red.
        String value = LVATabUtilities.getAppProperty(property);
        if (value.isEmpty())
            return defaultColor;
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // five hex digits, and the fallback colour is used instead.
        try {
            return Color.parseColor("#" + value);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * Package-private so ConditionUsingFeature can use it; the exact comparison keeps values such
     * as "true" or " 1" off.
     */
    static boolean isOn(String property) {
        return LVATabUtilities.getAppProperty(property).equals("1");
    }

    public static int getColorScheme() {
        return getColor("ColorScheme", Color.WHITE);
    }

    public static int getColorText() {
        return getColor("ColorText", Color.BLACK);
    }

    public static int getTextNormal() {
        return getColor("TextNormal", Color.DKGRAY);
    }

    public static int getHighlightHEX() {
        return getColor("HighlightHEX", Color.parseColor("#1E88E5"));
    }

    public static int getNavBarHighlight() {
        // Example: with no NavBarHighlight the colour comes from HighlightHEX, and without that
        // too it is #1E88E5.
        return getColor("NavBarHighlight", getHighlightHEX());
    }

    public static int getBackgroundNavBar() {
        return getColor("BackgroundNavBar", Color.WHITE);
    }

    public static int getBgWorkoutButton() {
        return getColor("BgWorkoutButton", getHighlightHEX());
    }

    public static int getSecondaryElevationHEX() {
        return getColor("SecondaryElevationHEX", Color.parseColor("#EEEEEE"));
    }

    public static int getSecondaryItemHEX() {
        return getColor("SecondaryItemHEX", Color.GRAY);
    }

    public static int getPrimaryItemHEX() {
        return getColor("PrimaryItemHEX", Color.BLACK);
    }

    public static int getBackgroundColorLabelRunningTime() {
        return getColor("BackgroundColorLabelRunningTime", Color.parseColor("#99000000"));
    }

    public static int getTextColorLabelRunningTime() {
        return getColor("TextColorLabelRunningTime", Color.WHITE);
    }

    public static int getBackGroundColorItemCollection() {
        return getColor("BackGroundColorItemCollection", Color.parseColor("#F5F5F5"));
    }

    public static int getBackgroundDescription() {
        return getColor("BackgroundDescription", Color.WHITE);
    }

    public static boolean supportsSchedulingAndTracking() {
        return isOn("SupportsSchedulingAndTracking");
    }

    public static boolean sendProgressTrackingUpdates() {
        return isOn("SendProgressTrackingUpdates");
    }

    public static boolean isVideosCanOnlyBeCompletedOnce() {
        return isOn("VideosCanOnlyBeCompletedOnce");
    }
}
