/*
 * Turns an LVAStyleFont constant into a typeface from the CustomizedFont cache and a size in sp,
 * and applies both to a TextView. Name lookups prefer the name from GettingCustomNameFontFromAPI
 * and fall back to GettingDefaultNameFontApp when it is empty.
 */
package com.brideno.refactor.font;

import static com.brideno.refactor.font.LVAStyleFont.*;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Applies the app's configured fonts and text sizes to a TextView, see setupFont.
 */
public class FontHandler {

    /**
     * A null view is ignored; an int outside the known constants gets the body font and keeps its
     * current size, because getTextSize returns -1 for it.
     */
    public static void setupFont(TextView textView, @LVAStyleFont int style) {

        if (textView == null) return;
        textView.setTypeface(getTypeface(style));
        int textSize = getTextSize(style);
        // setTextSize without a unit uses sp, so H1 becomes 30 sp; the -1 result is filtered out
        // here.
        if (textSize > 0) textView.setTextSize(textSize);
    }

    //applies only the body font, the text size is left unchanged
    public static void setupFontForRest(TextView textView) {
        if (textView == null) return;
        Typeface body = CustomizedFont.getBodyFont();
        if (body != null) textView.setTypeface(body);
    }

    @NonNull
    private static Typeface getTypeface(@LVAStyleFont int style) {
        Typeface typeface;
        // Any style that is not a header, sub-header, medium or bold style falls to the body font
        // through the default branch.
        switch (style) {
            case H1:
            case H2:
            case H3:
                typeface = CustomizedFont.getHeaderFont();
                break;
            case H4:
            case H5:
                typeface = CustomizedFont.getSubHeaderFont();
                break;
            case BODY1_MEDIUM:
            case BODY2_MEDIUM:
            case SUBTITLE:
                typeface = CustomizedFont.getBodyMediumFont();
                break;
            case BODY1_BOLD:
                typeface = CustomizedFont.getBodyBoldFont();
                break;
            case BODY1:
            case BODY2:
            case CAPTION:
            default:
                typeface = CustomizedFont.getBodyFont();
                break;
        }
        return typeface;
    }

    @NonNull
    public static String getStringPathBody1() {
        String body = GettingCustomNameFontFromAPI.getNameFontApi(FontStyle.BODY);
        // The app default is used whenever the API name is null or empty.
        if (TextUtils.isEmpty(body) || body == null) {
            body = GettingDefaultNameFontApp.getNameFont(FontStyle.BODY);
        }
        return body;
    }

    /**
     * Uses the same fallback as getStringPathBody1, but for any style.
     */
    @NonNull
    public static String getNameFont(FontStyle style) {
        String name = GettingCustomNameFontFromAPI.getNameFontApi(style);
        if (TextUtils.isEmpty(name) || name == null) {
            name = GettingDefaultNameFontApp.getNameFont(style);
        }
        return name;
    }

    //return -1 means the text size is left unchanged
    private static int getTextSize(@LVAStyleFont int style) {
        int size;
        // Weight does not affect size: every BODY1 variant is 16 sp and every BODY2 variant 14 sp.
        switch (style) {
            case H1:
                size = 30;
                break;
            case H2:
            case H3:
                size = 26;
                break;
            case H4:
                size = 22;
                break;
            case H5:
                size = 18;
                break;
            case BODY1_MEDIUM:
            case BODY1:
            case BODY1_BOLD:
                size = 16;
                break;
            case BODY2:
            case BODY2_MEDIUM:
                size = 14;
                break;
            case SUBTITLE:
                size = 12;
                break;
            case CAPTION:
                size = 10;
                break;
            default:
                size = -1;
                break;
        }
        return size;
    }
}
