/*
 * Maps a subtitle path to the MIME type for its extension, matched case-sensitively with endsWith,
 * and returns null for an empty path or any other extension; both .ssa and .ass give one type.
 */
package com.brideno.refactor.exoPlayer.utilities;

import android.text.TextUtils;

public class TrackUtilities {
    public static String getMimeTypes(String subtitlePath) {
        if (TextUtils.isEmpty(subtitlePath)) return null;
        if (subtitlePath.endsWith(".vtt")) {
            return "text/vtt";
        } else if (subtitlePath.endsWith(".srt")) {
            return "application/x-subrip";
        } else if (subtitlePath.endsWith(".ttml")) {
            return "application/ttml+xml";
        } else if (subtitlePath.endsWith(".ssa") || subtitlePath.endsWith(".ass")) {
            return "text/x-ssa";
        } else {
            return null;
        }
    }
}
