/*
 * Declares the int style constants 0 to 11 that FontHandler switches on; the source-retained
 * IntDef lets Android lint flag other ints passed where @LVAStyleFont is required.
 */
package com.brideno.refactor.font;

import static com.brideno.refactor.font.LVAStyleFont.*;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({H1, H2, H3, H4, H5,
        BODY1_MEDIUM, BODY2, BODY2_MEDIUM, SUBTITLE, BODY1,
        CAPTION, BODY1_BOLD})

public @interface LVAStyleFont {

    int H1 = 0;
    int H2 = 1;
    int H3 = 2;
    int H4 = 3;
    int H5 = 4;

    int BODY1_MEDIUM = 5;
    int BODY2_MEDIUM = 6;
    int SUBTITLE = 7;
    int BODY1 = 8;
    int BODY2 = 9;
    int CAPTION = 10;
    int BODY1_BOLD = 11;
}
