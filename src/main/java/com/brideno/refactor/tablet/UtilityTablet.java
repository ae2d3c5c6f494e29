package com.brideno.refactor.tablet;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Column counts of the item lists for the current screen.
 */
public class UtilityTablet {

    /**
     * One column on phones; on tablets two, or three in landscape.
     */
    public static int calculateNumberOfColumns(Resources res) {
        Configuration configuration = res.getConfiguration();
        // The smallest width doesn't change with rotation, so a phone stays at one column in
        // landscape.
        if (configuration.smallestScreenWidthDp < 600) {
            return 1;
        }
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
    }
}
