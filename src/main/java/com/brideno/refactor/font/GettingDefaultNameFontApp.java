/*
 * Gives the bundled typeface path for each font style; GettingFont tries this path after the
 * configured font fails to load and before falling back to the system font.
 */
package com.brideno.refactor.font;

import androidx.annotation.NonNull;

/**
 * The fonts bundled with the app, as paths inside its assets.
 */
public class GettingDefaultNameFontApp {

    @NonNull
    public static String getNameFont(FontStyle style) {
        switch (style) {
            case HEADER:
                return "fonts/header.ttf";
            case SUB_HEADER:
                return "fonts/sub_header.ttf";
            case BODY_SEMI_BOLD:
                return "fonts/body_semi_bold.ttf";
            case BODY_BOLD:
                return "fonts/body_bold.ttf";
            case BODY:
            default:
                return "fonts/body.ttf";
        }
    }
}
