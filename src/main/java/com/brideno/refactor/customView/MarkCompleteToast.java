/*
 * Two static helpers that each show the given text as a short toast on the given context; the two
 * behave identically.
 */
package com.brideno.refactor.customView;

import android.content.Context;
import android.widget.Toast;

/**
 * Confirms that a video was marked complete.
 */
public class MarkCompleteToast {

    public static void showCompleteNow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showComplete(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
