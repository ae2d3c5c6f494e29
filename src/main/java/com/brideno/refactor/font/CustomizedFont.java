/*
 * Caches one Typeface per font style in static fields, loads each lazily from GettingFont on its
 * first request and returns the same object afterwards; FontHandler in this package uses these
 * getters. The medium getter loads the BODY_SEMI_BOLD style.
 */
package com.brideno.refactor.font;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

public class CustomizedFont {
    /**
     * Null means not loaded yet; if GettingFont returns null, the field stays null and the next
     * call tries the load again.
     */
    private static Typeface headerFont, bodyFont, subHeaderFont, bodySemiBoldFont, bodyBoldFont;

    @NonNull
    static Typeface getHeaderFont() {
        if (headerFont == null) {
            headerFont = GettingFont.getTypeface(FontStyle.HEADER);
        }
        return headerFont;
    }

    @NonNull
    static Typeface getBodyFont() {
        if (bodyFont == null) {
            bodyFont = GettingFont.getTypeface(FontStyle.BODY);
        }
        return bodyFont;
    }

    @NonNull
    static Typeface getSubHeaderFont() {
        if (subHeaderFont == null) {
            subHeaderFont = GettingFont.getTypeface(FontStyle.SUB_HEADER);
        }
        return subHeaderFont;
    }

    @NonNull
    static Typeface getBodyMediumFont() {
        if (bodySemiBoldFont == null) {
            bodySemiBoldFont = GettingFont.getTypeface(FontStyle.BODY_SEMI_BOLD);
        }
        return bodySemiBoldFont;
    }


    @NonNull
    static Typeface getBodyBoldFont() {
        if (bodyBoldFont == null) {
            bodyBoldFont = GettingFont.getTypeface(FontStyle.BODY_BOLD);
        }
        return bodyBoldFont;
    }
}
