package com.brideno.helper;

import android.text.SpannableString;

/**
 * Builds the page a web view shows for an HTML description.
 */
public class EditContentHtmlSpannableString {

    /**
     * The description as a whole HTML page, set in the given font asset, size (px) and the app's
     * text colour.
     */
    public static SpannableString finalHtml(String html, String fontName, int textSize) {
        // The alpha is dropped for CSS: 0xFF336699 becomes "#336699".
        String color = String.format("#%06X", 0xFFFFFF & GetPropertiesApp.getTextNormal());
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>@font-face {font-family: 'body'; src: url('file:///android_asset/" + fontName + "');}"
                + " body {font-family: 'body'; font-size: " + textSize + "px; color: " + color + ";}</style></head>"
                + "<body>" + (html == null ? "" : html) + "</body></html>";
        return new SpannableString(page);
    }
}
