package com.brideno.core;

/**
 * The completion share is a fraction, so at 0.9 a 100-minute video counts as complete after minute
 * 90.
 */
public class LVAConstants {

    /**
     * How many items a modular row shows before "show more".
     */
    public static final int ModularViewDisplayLimit = 6;

    /**
     * Space between list items, in dp.
     */
    public static final int PADDING_BETWEEN_THE_ITEMS = 16;

    /**
     * Share of a video (position / duration) past which leaving the player marks it complete.
     */
    public static final double AUTO_MARK_COMPLETED_VIDEO_AFTER_WATCHED = 0.9;
}
