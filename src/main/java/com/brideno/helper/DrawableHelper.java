package com.brideno.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.brideno.core.LVATabUtilities;

public class DrawableHelper {

    /**
     * A rounded rectangle in the highlight colour (the "show more" button).
     */
    public static Drawable getRect() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The 4 dp radius is converted to px here, so corners match on every screen density.
        drawable.setCornerRadius(LVATabUtilities.dpToPx(4.0f));
        drawable.setColor(GetPropertiesApp.getHighlightHEX());
        return drawable;
    }
}
