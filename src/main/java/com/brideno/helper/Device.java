/*
 * Gives the screen width and height in pixels from the context's current display metrics.
 */
package com.brideno.helper;

import android.content.Context;

public class Device {

    public static int getWidthDevice(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightDevice(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
