/*
 * Prepares and starts ExoPlayer playback of a URI, merging side-loaded subtitle sources, and
 * adjusts a DefaultTrackSelector for subtitle visibility, quality caps and the chosen text track.
 * playVideoWithExoplayer applies the saved preferences in TrackConstant to the selector before
 * prepare. It gets its source from buildMediaSource, which picks DASH, SmoothStreaming, HLS or
 * progressive by inferred content type and adds one single-sample source per subtitle file of the
 * video registered under videoId. switchQuality and switchSubTitle do nothing until the selector
 * has current mapped track info, so they only take effect once tracks are mapped after prepare.
 */
package com.brideno.refactor.exoPlayer.main;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.brideno.core.File;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Video;
import com.brideno.refactor.exoPlayer.CastButtonPlayerView;
import com.brideno.refactor.exoPlayer.data.TrackConstant;
import com.brideno.refactor.exoPlayer.data.TrackInfo;
import com.brideno.refactor.exoPlayer.utilities.TrackUtilities;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayerHandler {

    public static void playVideoWithExoplayer(String uriString, DefaultTrackSelector trackSelector,
                                              CastButtonPlayerView simpleExoPlayerView, SimpleExoPlayer exoPlayer,
                                              long seekTime, String videoId) {
        // A null source, from an unsupported type or a videoId missing from the video map, leaves
        // the player untouched. Parameters are set before prepare so the first track selection
        // already honours them.
        Log.d("BRIDENO", "playVideoWithExoplayer" + uriString);
        Uri uri = Uri.parse(uriString);
        MediaSource mediaSource = buildMediaSource(uri, null, videoId);
        if (mediaSource == null) return;
        if (!TextUtils.isEmpty(TrackConstant.displaySubtitleLanguageCode)) {
            showSubtitle(trackSelector);
        } else {
            hideSubtitle(trackSelector);
        }
        // Only a positive saved width applies caps. Forcing the highest supported bitrate makes
        // the selector take the best track within the caps instead of adapting; for example, saved
        // caps of 1280x720 exclude every 1080p track.
        if (TrackConstant.resolutionWidth > 0) {
            DefaultTrackSelector.ParametersBuilder selectionParameters = trackSelector.buildUponParameters();
            selectionParameters.setMaxVideoSize(TrackConstant.resolutionWidth, TrackConstant.resolutionHeight);
            selectionParameters.setMaxVideoBitrate(TrackConstant.bitrate);
            selectionParameters.setForceHighestSupportedBitrate(true);
            trackSelector.setParameters(selectionParameters);
        }
        // The order is prepare, then play-when-ready, then seek to seekTime in milliseconds.
        exoPlayer.prepare(mediaSource);
        simpleExoPlayerView.requestFocus();
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.seekTo(seekTime);
    }


    //hide subtitle
    public static void hideSubtitle(DefaultTrackSelector trackSelector) {
        // Rebuilds the current parameters with the renderer at index 2 disabled; a null selector
        // is a no-op.
        Log.e("trackselector", "hide sub");
        if (trackSelector != null)
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setRendererDisabled
                            (2, true)
                    .build());
    }

    //show subtitle
    public static void showSubtitle(DefaultTrackSelector trackSelector) {
        // Rebuilds the current parameters with the renderer at index 2 re-enabled; a null selector
        // is a no-op.
        Log.e("trackselector", "show sub");
        if (trackSelector != null)
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setRendererDisabled
                            (2, false)
                    .build());
    }

    // region play video
    private static MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension, String videoId) {
        MediaSource mediaSource;
        // With no override extension, the type is inferred from the URI itself, typically its file
        // extension.
        int type = Util.inferContentType(uri, overrideExtension);
        // A new bandwidth meter and data source factory are made on each call, and the same
        // factory feeds both the main source and every subtitle source.
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory
                = new DefaultDataSourceFactory(LVATabUtilities.context,
                Util.getUserAgent(LVATabUtilities.context, "Exo2"), defaultBandwidthMeter);
        switch (type) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        dataSourceFactory).createMediaSource(uri);
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        dataSourceFactory).createMediaSource(uri);
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                break;
            default: {
                mediaSource = null;
                new IllegalStateException("Unsupported type: " + type);
            }
        }
        // Build the subtitle MediaSource.
        Video uiVideo = LVATabUtilities.vidAppVideos.get(videoId);
        // An unknown videoId returns null even when the main source was built, so
        // playVideoWithExoplayer aborts.
        if (uiVideo == null) return null;
        List<File> subFile = uiVideo.getSubtitleFile();
        // With no subtitle files, the main source is returned on its own, unmerged.
        if (subFile == null || subFile.size() <= 0) return mediaSource;
        int len = subFile.size();
        List<MediaSource> mediaSources = new ArrayList<>();
        // Subtitles in the preferred language are moved to the front and the rest keep file order;
        // entries createSubtitleFormat rejects are dropped. For example, files en, fr, de with
        // code "fr" give fr, en, de, and if two files match, the later one ends up first.
        for (int i = 0; i < len; i++) {
            MediaSource sub = createSubtitleFormat(dataSourceFactory, subFile.get(i));
            if (sub == null) continue;
            if (subFile.get(i).getLanguageCode().equals(TrackConstant.displaySubtitleLanguageCode))
                mediaSources.add(0, sub);
            else mediaSources.add(mediaSources.size(), sub);
        }
        if (mediaSources.size() > 0) {
            if (mediaSources.get(0) == null) mediaSources.remove(0);
        }
        int len2 = mediaSources.size();
        if (len2 > 0) {
            // Index 0 holds the main media and indices 1 to len2 hold the subtitles, so three
            // subtitles give an array of four.
            MediaSource[] mediaSourceArray = new MediaSource[len2 + 1];
            mediaSourceArray[0] = mediaSource;
            for (int i = 1; i < len2 + 1; i++)
                mediaSourceArray[i] = mediaSources.get(i - 1);
            // The merged source exposes the tracks of all its inputs together, so subtitle tracks
            // appear beside the video's own tracks.
            return new MergingMediaSource(mediaSourceArray);
        }
        // This is the MediaSource representing the media to be played.
        return mediaSource;
    }

    /**
     * Returns null for a null file, an empty URL, or a URL for which TrackUtilities yields no MIME
     * type. The language code becomes both the format id and the language, which are the fields
     * switchSubTitle matches on.
     */
    private static MediaSource createSubtitleFormat(DataSource.Factory dataSourceFactory, File sub) {
        if (sub == null) return null;
        String mime = TextUtils.isEmpty(sub.getUrl()) ? null : TrackUtilities.getMimeTypes(sub.getUrl());
        mime = TextUtils.isEmpty(sub.getUrl()) ? null : (TextUtils.isEmpty(mime) ? null : mime);
        if (TextUtils.isEmpty(sub.getUrl()) || TextUtils.isEmpty(mime)) return null;
        Format textFormat = Format.createTextSampleFormat(sub.getLanguageCode(), mime,
                Format.NO_VALUE, sub.getLanguageCode());
        return new SingleSampleMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(sub.getUrl()), textFormat, C.TIME_UNSET);
    }
    // endregion

    //region switch quality
    public static void switchQuality(TrackInfo newTrackInfo, DefaultTrackSelector trackSelector,
                                     int rendererIndex) {
        // A null selector, a null track, or tracks not yet mapped make this a no-op. TrackConstant
        // is not updated here.
        if (trackSelector == null || newTrackInfo == null) return;
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) return;
        // The "Auto" entry clears manual overrides for the renderer and re-enables it, and puts
        // back the player's starting caps (SD size, any bitrate) with adaptive selection.
        if (newTrackInfo.height == -1) {
            DefaultTrackSelector.ParametersBuilder selectionParameters = trackSelector.buildUponParameters();
            selectionParameters.clearSelectionOverrides(rendererIndex).setRendererDisabled(rendererIndex, false);
            selectionParameters.setMaxVideoSizeSd().setMaxVideoBitrate(Integer.MAX_VALUE).setForceHighestSupportedBitrate(false);
            trackSelector.setParameters(selectionParameters);
        } else {
            // A manual choice caps size and bitrate at the chosen track's values and forces the
            // highest supported bitrate, so the selector picks that track or the best one below
            // it; rendererIndex is only used by the Auto branch.
            DefaultTrackSelector.ParametersBuilder selectionParameters = trackSelector.buildUponParameters();
            selectionParameters.setMaxVideoSize(newTrackInfo.width, newTrackInfo.height);
            selectionParameters.setMaxVideoBitrate(newTrackInfo.bitrate);
            selectionParameters.setForceHighestSupportedBitrate(true);
            trackSelector.setParameters(selectionParameters);
        }
    }
    //endregion

    //region switch subtitle
    public static void switchSubTitle(String trackID, DefaultTrackSelector trackSelector) {
        // Scans every text renderer for a track whose id equals trackID or whose language contains
        // it as a substring. Each match sets a new override, so the last match wins; tracks with a
        // null id are skipped, and a null group array ends the whole scan.
        if (trackSelector == null) return;
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) return;
        for (int i = 0; i < trackInfo.getRendererCount(); i++) {
            if (trackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                TrackGroupArray trackGroups = trackInfo.getTrackGroups(i);
                if (trackGroups == null) return;
                for (int j = 0; j < trackGroups.length; j++) {
                    TrackGroup trackGroup = trackGroups.get(j);
                    for (int k = 0; k < trackGroup.length; k++) {
                        Format trackFormat = trackGroup.getFormat(k);
                        if (trackFormat.id != null) {
                            if (trackFormat.id.equals(trackID) ||
                                    (trackFormat.language != null && trackFormat.language.contains(trackID))) {
                                DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(j, k);
                                DefaultTrackSelector.ParametersBuilder selectionParameters = trackSelector.buildUponParameters();
                                selectionParameters.setSelectionOverride(i, trackGroups, selectionOverride);
                                trackSelector.setParameters(selectionParameters);
                            }
                        }
                    }
                }
            }
        }
    }
    //endregion
}
