/*
 * Checks four rules of the player and analytics code under Robolectric. TrackInfo labels a video
 * track by its height and sorts tracks by height, and TrackUtilities maps a subtitle URL's
 * extension to a MIME type. EventDispatcher delivers events to its listeners, and a TrackableEvent
 * merges the data set on it. Each test builds its own objects. The two helpers at the end make a
 * track of a given height and a listener that appends "name type" to a shared list.
 */
package com.brideno.refactor.exoPlayer;

import com.brideno.refactor.exoPlayer.data.TrackInfo;
import com.brideno.refactor.exoPlayer.utilities.TrackUtilities;
import com.google.android.exoplayer2.Format;
import com.mux.stats.sdk.core.events.Event;
import com.mux.stats.sdk.core.events.EventDispatcher;
import com.mux.stats.sdk.core.events.IndexedListener;
import com.mux.stats.sdk.core.events.TrackableEvent;
import com.mux.stats.sdk.core.events.types.PauseEvent;
import com.mux.stats.sdk.core.events.types.PlayEvent;
import com.mux.stats.sdk.core.model.CustomerPlayerData;
import com.mux.stats.sdk.core.model.CustomerVideoData;
import com.mux.stats.sdk.core.model.PlaybackState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndAnalyticsRulesTest {

    @Test
    public void trackLabelsFollowTheHeightBandsAndSortTallestFirst() {
        // The asserts sit on the edges of each band: above 480 is HD, 241 to 480 is SD, 1 to 240
        // is LD.
        assertEquals("HD 481p", track(481).getTextDisplay());
        assertEquals("SD 480p", track(480).getTextDisplay());
        assertEquals("SD 241p", track(241).getTextDisplay());
        assertEquals("LD 240p", track(240).getTextDisplay());
        assertEquals("LD 1p", track(1).getTextDisplay());
        // Height 0 and a TrackInfo built with a null Format and -1 values both label as "Auto".
        assertEquals("Auto", track(0).getTextDisplay());
        assertEquals("Auto", new TrackInfo(-1, -1, null, -1).getTextDisplay());

        // Sorting must give 1080, 360, 144, then the Format.NO_VALUE track, so the tallest comes
        // first and the track without a height comes last.
        List<TrackInfo> tracks = new ArrayList<>(Arrays.asList(track(360), track(Format.NO_VALUE), track(1080), track(144)));
        Collections.sort(tracks);
        assertEquals(Arrays.asList(1080, 360, 144, Format.NO_VALUE),
                Arrays.asList(tracks.get(0).height, tracks.get(1).height, tracks.get(2).height, tracks.get(3).height));
    }

    @Test
    public void subtitleMimeTypeComesFromTheExactExtension() {
        assertEquals("text/vtt", TrackUtilities.getMimeTypes("https://x/en.vtt"));
        assertEquals("application/x-subrip", TrackUtilities.getMimeTypes("en.srt"));
        assertEquals("application/ttml+xml", TrackUtilities.getMimeTypes("en.ttml"));
        assertEquals("text/x-ssa", TrackUtilities.getMimeTypes("en.ssa"));
        // Both ".ssa" and ".ass" give the same MIME type.
        assertEquals("text/x-ssa", TrackUtilities.getMimeTypes("en.ass"));
        // Only the exact lowercase extension at the very end of the string counts, so upper case
        // and a trailing ".txt" give null, as do empty and null input.
        assertNull(TrackUtilities.getMimeTypes("en.VTT"));
        assertNull(TrackUtilities.getMimeTypes("en.vtt.txt"));
        assertNull(TrackUtilities.getMimeTypes(""));
        assertNull(TrackUtilities.getMimeTypes(null));
    }

    @Test
    public void aOnceListenerHearsOnlyTheFirstEventAndListenersHearInOrder() {
        List<String> heard = new ArrayList<>();
        EventDispatcher dispatcher = new EventDispatcher();
        dispatcher.addListener(recorder("always", heard));
        // The once listener hears the play event and is no longer called for pause.
        dispatcher.addListenerOnce(recorder("once", heard));
        IndexedListener removed = recorder("removed", heard);
        dispatcher.addListener(removed);
        // A listener removed before any dispatch hears nothing, so "removed" never shows up in the
        // list.
        dispatcher.removeListener(removed);

        dispatcher.dispatch(new PlayEvent(new PlaybackState()));
        dispatcher.dispatch(new PauseEvent(new PlaybackState()));
        // Within one event, entries follow the order in which the listeners were added.
        assertEquals(Arrays.asList("always play", "once play", "always pause"), heard);
    }

    @Test
    public void aTrackableEventMergesItsDataInCallOrder() {
        CustomerPlayerData playerData = new CustomerPlayerData();
        playerData.setPlayerName("Demo Android");
        playerData.setViewerUserId("1001");
        CustomerVideoData videoData = new CustomerVideoData();
        videoData.setVideoId("101");
        CustomerPlayerData laterPlayerData = new CustomerPlayerData();
        laterPlayerData.setPlayerName("Other");

        TrackableEvent event = new TrackableEvent("play");
        event.setPlayerData(playerData);
        event.setVideoData(videoData);
        // The second setPlayerData replaces playerName with "Other" but keeps viewerUserId from
        // the first call, so data is merged key by key. The expected text lists the keys in the
        // order they were first set.
        event.setPlayerData(laterPlayerData);
        assertEquals("TrackableEvent<play, {playerName=Other, viewerUserId=1001, videoId=101}>", event.toString());
    }

    private static TrackInfo track(int height) {
        // Width is height * 16 / 9 in integer math, for example 1080 gives 1920. It keeps a 16:9
        // shape, while the asserts check only labels and heights.
        return new TrackInfo(0, 0, new Format.Builder().setWidth(height * 16 / 9).setHeight(height).build(), 0);
    }

    private static IndexedListener recorder(final String name, final List<String> heard) {
        return new IndexedListener() {
            @Override
            public void onEvent(Event event) {
                // Records entries such as "once play", so the list shows who heard which event and
                // in what order.
                heard.add(name + " " + event.getType());
            }
        };
    }
}
