/*
 * Checks that FontHandler gives each numbered text style its typeface and size. It also checks
 * that each FontStyle's font file comes from the app property when that names a bundled asset, and
 * from the default otherwise. setUp points the static LVATabUtilities.context at the Robolectric
 * application. tearDown removes the "FontHeader" property that one test sets, because
 * appProperties is static and would otherwise leak into later tests.
 */
package com.brideno.refactor.font;

import static com.brideno.refactor.font.LVAStyleFont.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.brideno.core.LVATabUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

/**
 * FontHandler's styles: typeface and size of each, the API's fonts before the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FontHandlerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LVATabUtilities.context = context;
    }

    @After
    public void tearDown() {
        LVATabUtilities.appProperties.remove("FontHeader");
    }

    private static String file(Typeface typeface) {
        // The family name Robolectric recorded for the typeface. The tests compare it with the
        // asset path the typeface was expected to come from.
        return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void eachStyleGetsItsTypefaceAndSize() {
        Typeface header = CustomizedFont.getHeaderFont(), subHeader = CustomizedFont.getSubHeaderFont(),
                medium = CustomizedFont.getBodyMediumFont(), bold = CustomizedFont.getBodyBoldFont(),
                body = CustomizedFont.getBodyFont();
        // Each row holds a style number, the expected typeface and the expected text size. The
        // unknown style 99 gets the body font and keeps the size of 5 that was set beforehand.
        Object[][] table = {
                {H1, header, 30}, {H2, header, 26}, {H3, header, 26}, {H4, subHeader, 22}, {H5, subHeader, 18},
                {BODY1_MEDIUM, medium, 16}, {BODY2_MEDIUM, medium, 14}, {SUBTITLE, medium, 12},
                {BODY1_BOLD, bold, 16}, {BODY1, body, 16}, {BODY2, body, 14}, {CAPTION, body, 10},
                {99, body, 5}};
        for (Object[] row : table) {
            TextView textView = new TextView(context);
            // Setting 5 first shows which styles change the size: if a style left the size alone,
            // 5 would remain.
            textView.setTextSize(5);
            FontHandler.setupFont(textView, (int) row[0]);
            // assertSame requires the very Typeface instance the CustomizedFont getters returned,
            // not just an equal one.
            assertSame("style " + row[0], row[1], textView.getTypeface());
            assertEquals("style " + row[0], (int) row[2], textView.getTextSize(), 0.01);
        }
        TextView rest = new TextView(context);
        rest.setTextSize(5);
        // setupFontForRest sets the body typeface only, so the size stays at 5.
        FontHandler.setupFontForRest(rest);
        assertSame(body, rest.getTypeface());
        assertEquals(5, rest.getTextSize(), 0.01);
    }

    @Test
    public void theApiFontComesFirstAndTheAppsBundledFontOtherwise() throws Exception {
        for (FontStyle style : FontStyle.values()) {
            String name = FontHandler.getNameFont(style);
            assertEquals(GettingDefaultNameFontApp.getNameFont(style), name);
            // Opening and closing the asset proves each default font name is a file bundled in
            // assets.
            context.getAssets().open(name).close();
            assertEquals(name, file(GettingFont.getTypeface(style)));
        }
        assertEquals("fonts/body.ttf", FontHandler.getStringPathBody1());

        // A FontHeader property that names a bundled file wins over the default for both the name
        // and the typeface.
        LVATabUtilities.appProperties.put("FontHeader", "fonts/body_bold.ttf");
        assertEquals("fonts/body_bold.ttf", FontHandler.getNameFont(FontStyle.HEADER));
        assertEquals("fonts/body_bold.ttf", file(GettingFont.getTypeface(FontStyle.HEADER)));

        LVATabUtilities.appProperties.put("FontHeader", "fonts/not_bundled.ttf");
        // If the property names a file that is not in assets, the typeface falls back to the
        // default header font.
        assertEquals("fonts/header.ttf", file(GettingFont.getTypeface(FontStyle.HEADER)));
    }
}
