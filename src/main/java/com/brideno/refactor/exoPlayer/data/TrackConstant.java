/*
 * Process-wide saved quality caps and subtitle language; -1 for width, height and bitrate means no
 * manual quality choice.
 */
package com.brideno.refactor.exoPlayer.data;

public class TrackConstant {

    public static int resolutionWidth = -1;
    public static int resolutionHeight = -1;
    public static int bitrate = -1;
    public static String displaySubtitleLanguageCode = "";

}
