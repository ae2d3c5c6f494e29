/*
 * Checks two watched-state queries on Video against the catalogue that GettingTabDataUseCase
 * loads. isWatchedAnytime takes an explicit list of events, while isWatchedToday reads the shared
 * static LVATabUtilities.currentMonthEvents. setUp must run before each test: it sets the static
 * context, loads the tab data that fills vidAppVideos, and gives the month list a fresh instance.
 */
package com.brideno.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brideno.core.api.modules.response.EventItem;
import com.brideno.refactor.usecase.request.GettingTabDataUseCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Video.isWatchedAnytime (events the backend returns) and isWatchedToday (this month's events).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWatchedTest {

    private Video video;

    @Before
    public void setUp() {
        // The context has to be set before loadTabData, which receives it.
        LVATabUtilities.context = RuntimeEnvironment.getApplication();
        GettingTabDataUseCase.loadTabData(LVATabUtilities.context);
        // This is a fresh list for every test, because the field is static and the second test
        // appends to it.
        LVATabUtilities.currentMonthEvents = new ArrayList<>();
        // Every test here acts on the catalogue video with id 101.
        video = LVATabUtilities.vidAppVideos.get("101");
    }

    private static EventItem event(String itemId, String sourceId, String type, Calendar day) {
        EventItem event = new EventItem();
        event.itemId = itemId;
        event.sourceId = sourceId;
        event.eventType = type;
        // The result is the calendar's date followed by a fixed time, in the form yyyy-MM-dd
        // 07:30:00; Locale.US keeps the output independent of the default locale.
        event.eventDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " 07:30:00";
        return event;
    }

    @Test
    public void watchedAnytimeNeedsAWatchedEventOfThisVideo() {
        Calendar longAgo = Calendar.getInstance();
        // The date is two years back, far outside the current month, so the anytime check cannot
        // be relying on month data.
        longAgo.add(Calendar.YEAR, -2);
        assertFalse(video.isWatchedAnytime(new ArrayList<EventItem>()));
        // One event has the right video but the wrong type, and the other has the right type but
        // another video, so a match needs both.
        assertFalse(video.isWatchedAnytime(Arrays.asList(
                event("101", "src-101", "scheduled", longAgo),
                event("102", "src-102", "watched", longAgo))));
        // A matching itemId alone is enough, even with a null sourceId.
        assertTrue(video.isWatchedAnytime(Arrays.asList(event("101", null, "watched", longAgo))));
        // the backend may name the video by its source id only
        assertTrue(video.isWatchedAnytime(Arrays.asList(event("other-id", "src-101", "watched", longAgo))));
    }

    @Test
    public void watchedTodayReadsTodaysWatchedEventsOfTheMonth() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday's watched event fails on the date and today's scheduled event fails on the
        // type, so neither makes today true.
        LVATabUtilities.currentMonthEvents.add(event("101", "src-101", "watched", yesterday));
        LVATabUtilities.currentMonthEvents.add(event("101", "src-101", "scheduled", Calendar.getInstance()));
        assertFalse(video.isWatchedToday());

        LVATabUtilities.currentMonthEvents.add(event("101", "src-101", "watched", Calendar.getInstance()));
        assertTrue(video.isWatchedToday());
        // Video 102 has no events in the month list, so it stays false even though 101 is now
        // watched today.
        assertFalse(LVATabUtilities.vidAppVideos.get("102").isWatchedToday());
    }
}
