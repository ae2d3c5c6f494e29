package com.brideno.refactor.font;

import android.graphics.Typeface;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brideno.core.LVATabUtilities;

/**
 * Loads the typeface of a style from the app's assets: the configured font first, then the
 * bundled default, then the system font.
 */
public class GettingFont {

    @NonNull
    public static Typeface getTypeface(FontStyle style) {
        Typeface typeface = createFromAsset(FontHandler.getNameFont(style));
        if (typeface == null) {
            typeface = createFromAsset(GettingDefaultNameFontApp.getNameFont(style));
        }
        if (typeface == null) {
            // Only BODY and BODY_SEMI_BOLD get the regular weight; HEADER, SUB_HEADER and
            // BODY_BOLD get bold.
            typeface = style == FontStyle.BODY || style == FontStyle.BODY_SEMI_BOLD ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD;
        }
        return typeface;
    }

    /**
     * Null when the asset can't be loaded, so that getTypeface moves on to the next source.
     */
    private static Typeface createFromAsset(String path) {
        try {
            return Typeface.createFromAsset(LVATabUtilities.context.getAssets(), path);
        } catch (RuntimeException e) {
            Log.e("BRIDENO", "Font not found: " + path);
            return null;
        }
    }
}
