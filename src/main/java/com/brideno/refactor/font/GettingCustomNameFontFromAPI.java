package com.brideno.refactor.font;

import com.brideno.core.LVATabUtilities;

/**
 * The font the app's configuration sets for a style (app properties FontHeader, FontSubHeader,
 * FontBody, FontBodySemiBold, FontBodyBold: a path inside the assets); "" when none is set.
 */
public class GettingCustomNameFontFromAPI {

    /**
     * Returns whatever getAppProperty gives for the key, with no check that the asset exists;
     * GettingFont copes with a file that cannot be loaded.
     */
    public static String getNameFontApi(FontStyle style) {
        switch (style) {
            case HEADER:
                return LVATabUtilities.getAppProperty("FontHeader");
            case SUB_HEADER:
                return LVATabUtilities.getAppProperty("FontSubHeader");
            case BODY_SEMI_BOLD:
                return LVATabUtilities.getAppProperty("FontBodySemiBold");
            case BODY_BOLD:
                return LVATabUtilities.getAppProperty("FontBodyBold");
            // Any style without its own case reads FontBody.
            case BODY:
            default:
                return LVATabUtilities.getAppProperty("FontBody");
        }
    }
}
