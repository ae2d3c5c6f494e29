/*
 * Describes one selectable video track by its group and track index within a renderer, keeping the
 * size and bitrate used to cap the track selector. A null format yields -1 for all three values,
 * which the quality code treats as the automatic choice.
 */
package com.brideno.refactor.exoPlayer.data;

import com.google.android.exoplayer2.Format;

import java.util.Locale;

public class TrackInfo implements Comparable<TrackInfo> {
    public final int rendererIndex;
    public final int height;
    public final int width;
    public final int bitrate;
    public final int groupIndex;
    public final int trackIndex;
    public final String formatString = "%s %dp";

    public TrackInfo(int groupIndex, int trackIndex, Format format, int rendererIndex) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
        if (format != null) {
            this.width = format.width;
            this.height = format.height;
            this.bitrate = format.bitrate;
        } else {
            this.width = -1;
            this.height = -1;
            this.bitrate = -1;
        }
        this.rendererIndex = rendererIndex;
    }

    /**
     * Labels by height: above 480 is HD, 241–480 is SD, 1–240 is LD, and 0 or -1 gives "Auto"; for
     * example, 720 becomes "HD 720p".
     */
    public String getTextDisplay() {
        if (this.height > 480) {
            return String.format(Locale.getDefault(), this.formatString, "HD", this.height);
        } else if (this.height > 240){
            return String.format(Locale.getDefault(), this.formatString, "SD", this.height);
        } else if (this.height > 0){
            return String.format(Locale.getDefault(), this.formatString, "LD", this.height);
        }else return "Auto";
    }

    public int getHeight(){
        return this.height;
    }

    /**
     * Sorts by descending height with unknown heights last: 720 against 360 gives 360-720, a
     * negative result, so 720 comes first, while a NO_VALUE entry compared with any known height
     * returns 1.
     */
    @Override
    public int compareTo(TrackInfo another) {
        if (this.height == Format.NO_VALUE) {
            return another.height == Format.NO_VALUE ? 0 : 1;
        }
        return another.height - this.height;
    }
}
