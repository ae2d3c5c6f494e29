package com.brideno.refactor.font;

/**
 * The font roles of the app; each role has its own typeface (see GettingFont).
 */
public enum FontStyle {
    /**
     * BODY and BODY_SEMI_BOLD fall back to the regular system font; the other styles fall back to
     * bold.
     */
    HEADER,
    SUB_HEADER,
    BODY,
    BODY_SEMI_BOLD,
    BODY_BOLD
}
