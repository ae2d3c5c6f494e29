package com.brideno.scheduleAndTrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.body.MarkVideoAsCompleteBody;
import com.brideno.core.api.modules.response.EventItem;
import com.brideno.helper.TextResourceProvider;
import com.brideno.react.CalendarPicker;
import com.brideno.react.nativeModule.NativeComponent;
import com.brideno.refactor.customView.MarkCompletedDialog;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.server.BackendStandIn;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Mark complete and schedule on the details screen, and the month's events, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAndTrackTest {

    /**
     * Started anew for each test, so stored events never carry over from one test to the next.
     */
    private BackendStandIn server;
    /**
     * Snapshot of appProperties taken after the activity is set up but before any test's own puts;
     * tearDown restores exactly this map.
     */
    private Map<String, String> properties;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        properties = new HashMap<>(LVATabUtilities.appProperties);
        // A fresh list matters because tests wait on its emptiness or size, and a list left over
        // from an earlier test would end those waits at once.
        LVATabUtilities.currentMonthEvents = new ArrayList<>();
        // Put after the snapshot above, so tearDown's restore drops it again.
        LVATabUtilities.appProperties.put("ApiBaseURL", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing before putAll also removes keys a test added, such as LockVideoDetailsScreen,
        // VideosCanOnlyBeCompletedOnce, DataSource and CustomEventsURL, which putAll alone would
        // leave behind.
        LVATabUtilities.appProperties.clear();
        LVATabUtilities.appProperties.putAll(properties);
    }

    @Test
    public void signedOutMarkCompleteOffersThePurchaseOrThePremiumConfirmation() {
        // No customer id is saved in this test, unlike the other mark tests.
        View button = openDetails("101").findViewById(R.id.mark_complete_button);
        button.performClick();
        idle();
        assertNotNull(FullScreenNavigator.findFragmentByTag("newInstanceNotBoardCast"));

        // Same button clicked again; only this property changed, and the result is now an alert
        // titled premium_content instead of the fragment.
        LVATabUtilities.appProperties.put("LockVideoDetailsScreen", "1");
        button.performClick();
        idle();
        assertEquals(LVATabUtilities.context.getString(R.string.premium_content),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void completeNowChecksTheButtonShowsTheToastAndStoresAWatchedEvent() throws Exception {
        Utilities.saveExternalCustomerID("1001");
        View details = openDetails("101");
        View button = details.findViewById(R.id.mark_complete_button);
        button.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MarkCompletedDialog);
        dialog.findViewById(R.id.btn_completed_now).performClick();
        waitFor(() -> !LVATabUtilities.currentMonthEvents.isEmpty());

        assertFalse(dialog.isShowing());
        assertFalse(button.isClickable());
        assertEquals(LVATabUtilities.context.getString(R.string.completed),
                ((TextView) details.findViewById(R.id.tx_complete)).getText().toString());
        assertEquals(TextResourceProvider.getCustomWatchedVideoAlertText(), ShadowToast.getTextOfLatestToast());
        JsonObject event = server.events("1001").get(0);
        assertEquals("101", event.get("itemId").getAsString());
        assertEquals("src-101", event.get("sourceId").getAsString());
        assertEquals("watched", event.get("eventType").getAsString());
        // Only the yyyy-MM-dd prefix is checked; the time part depends on when the test runs.
        assertTrue(event.get("eventDate").getAsString().startsWith(day(0)));
        assertTrue(LVATabUtilities.vidAppVideos.get("101").isWatchedToday());
    }

    @Test
    public void completePreviouslyOpensTheCalendarPickerAndStoresThePickedDate() throws Exception {
        Utilities.saveExternalCustomerID("1001");
        View button = openDetails("101").findViewById(R.id.mark_complete_button);
        button.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_completed_previously).performClick();
        idle();
        ReactRootView picker = reactRoot(FullScreenNavigator.findFragmentByTag(CalendarPicker.class.getName()));
        assertEquals("CalendarPicker", picker.getJSModuleName());
        assertEquals("101", picker.getAppProperties().getString("VideoId"));

        // the JS picker answers with the date picked
        String picked = day(-1) + " 10:00:00";
        // Called directly with a null context, in place of the JS picker, which does not run here.
        new NativeComponent(null, "VidApp").completePastVideo("101", picked);
        waitFor(() -> !server.events("1001").isEmpty());

        assertEquals(picked, server.events("1001").get(0).get("eventDate").getAsString());
        assertEquals(TextResourceProvider.getCustomWatchedVideoAlertText(), ShadowToast.getTextOfLatestToast());
        // The picked date is yesterday, so today's button must stay unchecked.
        assertTrue("a past day does not check today's button", button.isClickable());
    }

    @Test
    public void theButtonStartsCheckedForAVideoWatchedTodayOrEverWhenCompletedOnlyOnce() throws Exception {
        Utilities.saveExternalCustomerID("1001");
        server.addEvent("1001", "101", "watched", day(0) + " 08:00:00");
        server.addEvent("1001", "102", "watched", "2020-01-15 08:00:00");
        ScheduleAndTrackHandler.getWatchedAndScheduledEvents();
        // Loads this month's events first, because the button's starting state for 101 is read
        // when the details screen opens.
        waitFor(() -> !LVATabUtilities.currentMonthEvents.isEmpty());

        assertFalse(openDetails("101").findViewById(R.id.mark_complete_button).isClickable());
        // Pops the details screen before the next one opens, so findFragmentByTag finds the new
        // VideoDetails.
        FullScreenNavigator.back();
        idle();
        assertTrue("watched in another month only", openDetails("102").findViewById(R.id.mark_complete_button).isClickable());
        FullScreenNavigator.back();
        idle();

        // With this property set, 102's watch in an old month is enough to check the button; the
        // check finishes after openDetails returns, hence the wait.
        LVATabUtilities.appProperties.put("VideosCanOnlyBeCompletedOnce", "1");
        View button = openDetails("102").findViewById(R.id.mark_complete_button);
        waitFor(() -> !button.isClickable());
        // waitFor returns without failing when it times out, so this assert is the real check.
        assertFalse(button.isClickable());
    }

    @Test
    public void autoCompletionMarksTheVideoItIsGivenAndNeedsABoundButton() throws Exception {
        Utilities.saveExternalCustomerID("1001");
        // no button bound yet, as at the process start
        Field instance = ScheduleAndTrackHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Makes no request: the size check further down finds only 102's event.
        ScheduleAndTrackHandler.getInstance("101", null, null).checkAndPutMarkAsComplete("101");

        openDetails("101");
        // The property is set after the screen for 101 is bound, and the call then marks 102, the
        // video it is given and not the one on screen.
        LVATabUtilities.appProperties.put("VideosCanOnlyBeCompletedOnce", "1");
        ScheduleAndTrackHandler.getInstance().checkAndPutMarkAsComplete("102");
        waitFor(() -> !server.events("1001").isEmpty());
        // One event here proves that the unbound call above stored nothing.
        assertEquals(1, server.events("1001").size());
        assertEquals("102", server.events("1001").get(0).get("itemId").getAsString());
    }

    @Test
    public void theScheduleButtonOpensTheScheduleScreenForASignedInCustomer() {
        Utilities.saveExternalCustomerID("1001");
        // A signed-in customer is needed here; the schedule fragment is checked by tag and its
        // React component by name and ItemId.
        openDetails("101").findViewById(R.id.schedule_button).performClick();
        idle();

        ReactRootView schedule = reactRoot(FullScreenNavigator.findFragmentByTag("CalendarScheduleFragment"));
        assertEquals("CalendarSchedule", schedule.getJSModuleName());
        assertEquals("101", schedule.getAppProperties().getString("ItemId"));
    }

    @Test
    public void monthEventsReplaceTheListAndRemindOfEachFutureSchedule() throws Exception {
        Utilities.saveExternalCustomerID("1001");
        server.addEvent("1001", "101", "watched", day(0) + " 07:00:00");
        // The schedule for later today at 23:59:59 is still in the future, while 103's schedule at
        // 00:00:01 on the month's first day has already passed on almost any run.
        server.addEvent("1001", "102", "scheduled", day(0) + " 23:59:59");
        server.addEvent("1001", "103", "scheduled", firstOfMonth() + " 00:00:01");
        // Dated in a past year, so it falls outside the month query and must not appear in the
        // list.
        server.addEvent("1001", "103", "watched", "2020-01-15 07:00:00");
        EventItem stale = new EventItem();
        stale.itemId = "stale";
        LVATabUtilities.currentMonthEvents = new ArrayList<>();
        // A stale entry that must be replaced, not appended to; the expected size of 3 fails if it
        // survives.
        LVATabUtilities.currentMonthEvents.add(stale);

        ScheduleAndTrackHandler.getWatchedAndScheduledEvents();
        waitFor(() -> LVATabUtilities.currentMonthEvents.size() == 3);

        List<String> items = new ArrayList<>();
        for (EventItem event : LVATabUtilities.currentMonthEvents) items.add(event.itemId);
        assertEquals("[101, 102, 103]", items.toString());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) LVATabUtilities.context.getSystemService(Context.ALARM_SERVICE));
        // Only 102's schedule is still ahead, so exactly one alarm is expected.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Parsed with the default time zone, as the event date carries none, so the trigger equals
        // the local wall-clock time of 102's schedule.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(day(0) + " 23:59:59").getTime(),
                alarms.getScheduledAlarms().get(0).getTriggerAtMs());

        // another customer without schedules: the earlier reminder goes
        Utilities.saveExternalCustomerID("1002");
        ScheduleAndTrackHandler.getWatchedAndScheduledEvents();
        waitFor(() -> LVATabUtilities.currentMonthEvents.isEmpty());
        // Repeated after waitFor because a timeout there does not fail the test.
        assertTrue(LVATabUtilities.currentMonthEvents.isEmpty());
        // The alarm set for the earlier customer must be cancelled, not merely left unrefreshed.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void theMarkBodyNamesTheVideosSourceAndTheTimeZoneOnlyWithCustomEventsUrl() {
        // Even with DataSource set, the body without a CustomEventsURL still names VidApp.
        LVATabUtilities.appProperties.put("DataSource", "Uscreen");
        MarkVideoAsCompleteBody body = ScheduleAndTrackHandler.getMarkVideoAsCompleteBody("101", "2026-12-01 10:00:00");
        assertEquals("101", body.itemId);
        assertEquals("video", body.itemType);
        assertEquals("VidApp", body.dataSource);
        assertEquals("src-101", body.sourceId);
        assertEquals("watched", body.eventType);
        assertEquals("2026-12-01 10:00:00", body.eventDate);
        assertNull(body.customEventsURL);
        assertNull(body.userTimeZone);

        // Setting CustomEventsURL switches dataSource to the DataSource property and adds a
        // non-empty userTimeZone; the id unknown to vidAppVideos gives a null sourceId.
        LVATabUtilities.appProperties.put("CustomEventsURL", "https://events.example.com/hook");
        body = ScheduleAndTrackHandler.getMarkVideoAsCompleteBody("unknown", "2026-12-01 10:00:00");
        assertEquals("Uscreen", body.dataSource);
        assertNull(body.sourceId);
        assertEquals("https://events.example.com/hook", body.customEventsURL);
        assertFalse(body.userTimeZone.isEmpty());
    }

    /**
     * Opens the details screen for a video taken from vidAppVideos, runs the looper so the
     * fragment attaches, and returns the VideoDetails fragment's root view.
     */
    private static View openDetails(String videoId) {
        Utilities.showDetailsScreen(LVATabUtilities.vidAppVideos.get(videoId), null);
        idle();
        return FullScreenNavigator.findFragmentByTag("VideoDetails").getView();
    }

    /**
     * Searches only the direct children of the fragment's root view, so a ReactRootView nested
     * deeper is not found and gives an AssertionError.
     */
    private static ReactRootView reactRoot(Fragment screen) {
        ViewGroup container = (ViewGroup) screen.getView();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ReactRootView) return (ReactRootView) container.getChildAt(i);
        }
        throw new AssertionError("no React root view in " + screen);
    }

    /**
     * Today shifted by offset days in the default time zone; Calendar.add rolls over month and
     * year ends, so an offset of -1 on a month's first day gives the previous month's last day.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    private static String firstOfMonth() {
        // The first 8 characters are the yyyy-MM- prefix, so appending 01 gives the first day of
        // the current month.
        return day(0).substring(0, 8) + "01";
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, including callbacks that background work has
        // posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls the condition for up to 10000 ms, idling the main looper every 10 ms so posted results
     * can land. On timeout it returns without failing, so callers assert afterwards. The last idle
     * runs whatever was posted just as the condition became true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }
}
