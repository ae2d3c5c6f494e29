/*
 * Finds the video renderer in the activity's track selector and lists its tracks as TrackInfo for
 * a quality picker, then resolves which entry matches the height saved in TrackConstant. Both
 * paths read the selector's current mapped track info, so they return null until tracks are
 * mapped. The video renderer is the first renderer of video type that has at least one track
 * group, and its groups are flattened into a list sorted by TrackInfo order.
 */
package com.brideno.refactor.exoPlayer.main;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.brideno.refactor.exoPlayer.LVAWatchVideoUsingExoPlayer;
import com.brideno.refactor.exoPlayer.data.TrackConstant;
import com.brideno.refactor.exoPlayer.data.TrackInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionChooseQualityHandler {

    /**
     * Each entry keeps its group and track indices. The list is sorted tallest first with unknown
     * heights last, and it is null when there is no selector, no mapping, or rendererIndex is -1.
     */
    public static List<TrackInfo> getResolutionStrings(LVAWatchVideoUsingExoPlayer activity,
                                                       int rendererIndex) {
        TrackGroupArray trackGroupArray = getTrackGroupArray(activity, rendererIndex);
        if (trackGroupArray == null) return null;
        int len = trackGroupArray.length;
        TrackGroup trackGroup;
        List<TrackInfo> result = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            trackGroup = trackGroupArray.get(i);
            int len2 = trackGroup.length;
            for (int j = 0; j < len2; j++) {
                Format track = trackGroup.getFormat(j);
                if (track == null) continue;
                result.add(new TrackInfo(i, j, track, rendererIndex));
            }
        }
        Collections.sort(result);
        return result;
    }

    private static TrackGroupArray getTrackGroupArray(LVAWatchVideoUsingExoPlayer activity,
                                                      int rendererIndex) {
        DefaultTrackSelector trackSelector = activity.getTrackSelector();
        if (trackSelector == null) return null;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // -1 is the index stored when no video renderer was found.
        if (mappedTrackInfo == null || rendererIndex == -1) return null;
        return mappedTrackInfo.getTrackGroups(rendererIndex);
    }

    public static TrackInfo getRendererIndexForVideo(LVAWatchVideoUsingExoPlayer activity) {
        if (activity == null) return null;
        DefaultTrackSelector trackSelector = activity.getTrackSelector();
        if (trackSelector == null) return null;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return null;
        }

        int rendererIndexForVideo = -1;
        int len = mappedTrackInfo.getRendererCount();
        for (int i = 0; i < len; i++) {
            if (showTabForRenderer(mappedTrackInfo, i)) {
                rendererIndexForVideo = i;
                break;
            }
        }
        // The result is an "Auto" TrackInfo with height -1 when no height is saved, otherwise the
        // first listed track of exactly that height. For example, a saved 720 with tracks 1080,
        // 720 and 480 returns the 720 entry.
        if (rendererIndexForVideo < 0) return null;
        if (TrackConstant.resolutionHeight == -1)
            return new TrackInfo(-1, -1, null, rendererIndexForVideo);
        List<TrackInfo> trackInfoList = getResolutionStrings(activity, rendererIndexForVideo);
        if (trackInfoList == null) return null;
        len = trackInfoList.size();
        for (int j = 0; j < len; j++) {
            TrackInfo trackInfo = trackInfoList.get(j);
            if (trackInfo.height == TrackConstant.resolutionHeight) return trackInfo;
        }
        // A saved height that matches no current track is cleared together with width and bitrate,
        // so a later playVideoWithExoplayer applies no caps and the picker shows "Auto".
        TrackConstant.resolutionHeight = -1;
        TrackConstant.resolutionWidth = -1;
        TrackConstant.bitrate = -1;
        return new TrackInfo(-1, -1, null, rendererIndexForVideo);
    }

    //region For renderer is video
    private static boolean showTabForRenderer(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        // Only a renderer that has track groups and is of video type qualifies.
        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
        if (trackGroupArray.length == 0) {
            return false;
        }
        int trackType = mappedTrackInfo.getRendererType(rendererIndex);
        return isSupportedVideoTrackType(trackType);
    }

    private static boolean isSupportedVideoTrackType(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
                return true;
            default:
                return false;
        }
    }
    //endregion
}
