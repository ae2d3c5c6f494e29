/*
 * Calls NativeComponent's methods against a running MainActivity and gathers every callback
 * invocation into answers, so answerMap and answerArray can read the second argument of the latest
 * one. Screen changes are read through top from full_screen_container, started intents from the
 * activity shadow, and dialogs from ShadowAlertDialog. The schedule test starts its own backend
 * server and polls the static month event list until the bridge's refresh arrives. The static
 * helpers build bridge maps and arrays and read ids back from them.
 */
package com.brideno.react.nativeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.response.EventItem;
import com.brideno.core.details_video.VideoDetailsFragment;
import com.brideno.core.features.PurchaseFragment;
import com.brideno.helper.SharedPreferences;
import com.brideno.react.DayFragment;
import com.brideno.refactor.filter.FilterFullScreen;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.server.BackendStandIn;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The jobs of the bridge module, each called as the React screens' scripts call it, in the
 * running app.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeComponentTest {

    private MainActivity activity;
    private NativeComponent bridge;
    /**
     * Answers accumulate across a whole test and only readSettings clears them, so indexes such as
     * answers.get(1) count every answer before them.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final Callback js = new Callback() {
        @Override
        public void invoke(Object... args) {
            answers.add(args);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Activities started during setup are dropped here, so getNextStartedActivity returns only
        // intents from the test itself.
        shadowOf(activity).clearNextStartedActivities();
        bridge = new NativeComponent(null, "NativeComponent");
    }

    @After
    public void tearDown() {
        LVATabUtilities.appProperties.remove("OpenSupportOrFAQViaBrowser");
    }

    @Test
    public void dataJobsAnswerTheContent() {
        // A video can be found by its source id as well as by its own id.
        bridge.getVideo("src-103", js);
        assertEquals("Full Body Burn", answerMap().getString("Title"));
        bridge.getVideo("105", js);
        assertTrue(answerMap().getBoolean("IsLocked"));
        bridge.getVideo("999", js);
        // An unknown id still answers, with an empty map.
        assertFalse(answerMap().keySetIterator().hasNextKey());
        bridge.getTab("coll-strength", js);
        assertEquals("102", answerMap().getArray("Items").getMap(0).getString("ChildId"));
        bridge.getItem("104", "video", js);
        assertEquals("Cool Down", answerMap().getString("Title"));

        WritableMap numberId = new WritableNativeMap();
        numberId.putString("ItemType", "video");
        numberId.putInt("ItemId", 101);
        // Of these four items, only the numeric-id video and the capitalised Collection are
        // expected back; the unknown tab and the item with a null type drop out, which leaves 2.
        WritableArray items = array(numberId, item("Collection", "coll-strength"), item("tab", "none"), item(null, "102"));
        bridge.getVideoObjectsForItems(items, true, js);
        ReadableArray objects = answerArray();
        assertEquals(2, objects.size());
        assertEquals("Morning Stretch", objects.getMap(0).getString("Title"));
        // A collection object carries its children under Items.
        assertEquals("Core Basics", objects.getMap(1).getArray("Items").getMap(0).getString("Title"));

        // Unknown ids, and the empty one in the next call, are skipped, so each of these calls
        // answers a single object.
        bridge.getVideoObjectsForIds(array("999", "102"), js);
        assertEquals(1, answerArray().size());
        assertEquals("Core Basics", answerArray().getMap(0).getString("Title"));
        bridge.getVideoObjectsForIdsNew(array("", "103", "999"), js);
        assertEquals(1, answerArray().size());
        bridge.getTabObjectsForIds(array("tab-workout", "none"), js);
        assertEquals("Workout", answerArray().getMap(0).getString("Title"));
        bridge.getAppProperties(js);
        assertEquals("1E88E5", answerMap().getString("HighlightHEX"));
        bridge.getLocalization(js);
        // The localization map has this phrase as its own key.
        assertEquals("Hold tight", answerMap().getString("Hold tight"));
    }

    @Test
    public void fetchUserAndLogoutFollowTheSignIn() {
        bridge.fetchUser(js);
        // Signed out, the answer has User null.
        assertNull(answerMap().getMap("User"));

        Utilities.saveExternalCustomerID("1001");
        Utilities.saveCustomerEmail("anna@example.com");
        SharedPreferences.saveUserName(LVATabUtilities.context, "Anna Test");
        bridge.fetchUser(js);
        ReadableMap user = answerMap().getMap("User");
        assertEquals("anna@example.com", user.getString("email"));
        assertEquals("Anna Test", user.getString("name"));
        // No image was saved, so imageUrl is null.
        assertNull(user.getString("imageUrl"));

        bridge.logoutUser();
        // The logout has to go through the looper before the signed-in check.
        idle();
        assertFalse(Utilities.userIsSignedIn());
        bridge.fetchUser(js);
        assertNull(answerMap().getMap("User"));
    }

    @Test
    public void navigationJobsOpenTheirScreens() {
        bridge.loadVideoDetailsVC("101");
        idle();
        assertTrue(top() instanceof VideoDetailsFragment);
        bridge.dismissModalVC();
        idle();
        assertNull(top());
        bridge.loadWorkoutDetailsVC("102");
        idle();
        // Workout details open through the same VideoDetails tag as video details.
        assertEquals("VideoDetails", top().getTag());
        bridge.dismissModalVC();

        bridge.loadCollectionVC("coll-strength");
        idle();
        // A collection replaces the tab content instead of opening in the full-screen container.
        Fragment collection = activity.getSupportFragmentManager().findFragmentById(R.id.tab_container);
        assertEquals("coll-strength", collection.getArguments().getString("tabId"));

        bridge.loadDayVC("2026-12-12", "[{\"itemId\":\"101\"}]");
        idle();
        DayFragment day = (DayFragment) top();
        ReactRootView dayRoot = rootView(day);
        assertEquals("Day", dayRoot.getJSModuleName());
        assertEquals("2026-12-12", dayRoot.getAppProperties().getString("Day"));
        // The day and events strings reach the root view's properties exactly as they were passed
        // in.
        assertEquals("[{\"itemId\":\"101\"}]", dayRoot.getAppProperties().getString("Events"));

        bridge.reloadReact();
        idle();
        // reloadReact builds a new root view for the same Day module.
        assertNotSame(dayRoot, rootView(day));
        assertEquals("Day", rootView(day).getJSModuleName());

        bridge.signInUser();
        idle();
        assertTrue(top() instanceof PurchaseFragment);
        // Signing in from the script opens the purchase screen under the tag
        // newInstanceNotBoardCast.
        assertEquals("newInstanceNotBoardCast", top().getTag());

        bridge.openSettings();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent points at this app's own package.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void settingsJobsKeepWhatJsChanged() {
        // The setters are called in the same order readSettings reads them back: download via
        // Wi-Fi, continue in background, background audio, auto play.
        bridge.changeDownloadViaWifi(true);
        bridge.changeContinueVideoInBackground(false);
        bridge.changeAllowBackgroundAudio(true);
        bridge.setAutoPlay(false);
        assertEquals("[true, false, true, false]", readSettings());

        // The second round sets the opposite values, so a getter that returns a fixed value fails
        // one of the two rounds.
        bridge.changeDownloadViaWifi(false);
        bridge.changeContinueVideoInBackground(true);
        bridge.changeAllowBackgroundAudio(false);
        bridge.setAutoPlay(true);
        assertEquals("[false, true, false, true]", readSettings());
    }

    @Test
    public void cancelMyAccountShowsTheSubscriptionAlertWhenUnpaid() {
        // In a fresh app with no subscription, cancelling shows the subscription alert.
        bridge.onCancelMyAccount(js);
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.subscription), shadowOf(alert).getTitle().toString());
    }

    @Test
    public void deleteAllDownloadsDeletesOnlyOnConfirmAndAlwaysAnswers() throws Exception {
        File download = new File(activity.getFilesDir(), "downloads/tab-workout/101.mp4");
        download.getParentFile().mkdirs();
        // createNewFile returning true shows the file did not exist before this test.
        assertTrue(download.createNewFile());
        final List<String> broadcasts = new ArrayList<>();
        IntentFilter filter = new IntentFilter("action_download");
        filter.addAction("action_download_audio");
        // The local receiver records the actions of both download broadcasts.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);

        bridge.deleteAllDownloads(js);
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(download.exists());
        // Declining still answers the script once, and it deletes nothing and broadcasts nothing.
        assertEquals(1, answers.size());
        assertTrue(broadcasts.isEmpty());

        bridge.deleteAllDownloads(js);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(download.exists());
        assertEquals(2, answers.size());
        // Confirming deletes the file, adds the second answer and broadcasts the two actions in
        // this order.
        assertEquals("[action_download, action_download_audio]", broadcasts.toString());
    }

    @Test
    public void termsPrivacyAndSupportOpenTheirLinks() {
        bridge.onTermsAndConditions(js);
        idle();
        // Terms and privacy open in a browser through a started intent.
        assertEquals("https://www.example.com/terms", shadowOf(activity).getNextStartedActivity().getDataString());
        bridge.onPrivacyPolicy(js);
        idle();
        assertEquals("https://www.example.com/privacy", shadowOf(activity).getNextStartedActivity().getDataString());

        bridge.onSupport(js);
        idle();
        // By default support opens inside the app, in a full-screen screen that carries the URL as
        // an argument.
        assertEquals("https://www.example.com/support", top().getArguments().getString("url"));
        // With OpenSupportOrFAQViaBrowser set to 1, support goes to the browser instead; tearDown
        // removes the key.
        LVATabUtilities.appProperties.put("OpenSupportOrFAQViaBrowser", "1");
        bridge.onSupport(js);
        idle();
        assertEquals("https://www.example.com/support", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void completePastVideoAndSchedulesReachTheServerAndRefreshTheMonth() throws Exception {
        BackendStandIn server = BackendStandIn.start();
        try {
            // The server's URL and customer 1001 are set before any bridge call, and the month
            // list starts empty so the counts below refer only to this test.
            LVATabUtilities.appProperties.put("ApiBaseURL", server.baseUrl());
            Utilities.saveExternalCustomerID("1001");
            LVATabUtilities.currentMonthEvents = new ArrayList<>();
            String today = DateFormat.format("yyyy-MM-dd", new Date()).toString();

            // the schedule screen stores its event, then tells the app
            server.addEvent("1001", "102", "scheduled", today + " 09:00:00");
            // The event is stored on the server directly, so saveSchedule only has to trigger the
            // month refresh that brings it into the list.
            bridge.saveSchedule();
            waitForMonthEvents(1);
            EventItem scheduled = LVATabUtilities.currentMonthEvents.get(0);
            assertEquals("102", scheduled.itemId);
            assertEquals("scheduled", scheduled.eventType);

            // and deletes it the same way
            JsonObject stored = server.events("1001").get(0);
            HttpURLConnection delete = (HttpURLConnection) new URL(server.baseUrl() + "events?id=" + stored.get("id").getAsString()).openConnection();
            delete.setRequestMethod("DELETE");
            // The delete request names the customer in the x-customer-id header, and the server is
            // expected to answer 204.
            delete.setRequestProperty("x-customer-id", "1001");
            assertEquals(204, delete.getResponseCode());
            bridge.deleteSchedule();
            waitForMonthEvents(0);

            // the date picker of a details screen answers with the day picked
            bridge.loadVideoDetailsVC("101");
            idle();
            bridge.completePastVideo("101", today + " 07:30:00");
            idle();
            waitForMonthEvents(1);
            // The scheduled event was deleted above, so the server's only event for the customer
            // is the new watched one.
            JsonObject watched = server.events("1001").get(0);
            assertEquals("101", watched.get("itemId").getAsString());
            assertEquals("watched", watched.get("eventType").getAsString());
            assertEquals(today + " 07:30:00", watched.get("eventDate").getAsString());
        } finally {
            // finally stops the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void filterJobsAnswerTheMatchesOrTellThereAreNone() {
        WritableMap filter = new WritableNativeMap();
        filter.putArray("range", array(0, 90));
        filter.putArray("selected", new WritableNativeArray());
        filter.putString("search", "strength");
        bridge.getFilteredItems(filter, js);
        // The first argument is null when there is no error, the second holds matching videos and
        // the third matching collections; ids sorts them, so their order does not matter.
        assertNull(answers.get(0)[0]);
        assertEquals("[102, 105]", ids(answerArray(), "ItemId"));
        assertEquals("[coll-premium, coll-strength]", ids((ReadableArray) answers.get(0)[2], "ItemId"));

        WritableMap noSearch = new WritableNativeMap();
        noSearch.putArray("range", array(0, 90));
        noSearch.putArray("selected", new WritableNativeArray());
        bridge.getFilteredItems(noSearch, js);
        // Without a search key the answer's first argument is error, and this is the second answer
        // collected in this test.
        assertEquals("error", answers.get(1)[0]);

        WritableMap none = new WritableNativeMap();
        none.putArray("Type", array(tag("Pilates")));
        bridge.loadFilterVC(none);
        idle();
        // When no item matches, no filter screen opens and a no-results alert is shown instead.
        assertNull(top());
        assertEquals(activity.getString(R.string.no_results), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void filterButtonOpensTheSearchComponentWithItsFilter() {
        activity.findViewById(R.id.filter_button).performClick();
        idle();
        FilterFullScreen screen = (FilterFullScreen) top();
        ReactRootView root = rootView(screen);
        assertEquals("Search", root.getJSModuleName());
        Bundle props = root.getAppProperties();
        // The search component opens with its filter shown, the FilterScreen tab id and a filter
        // template.
        assertEquals("FilterScreen", props.getString("TabId"));
        assertTrue(props.getBoolean("ShowFilter"));
        assertTrue(props.containsKey("FilterTemplate"));
    }

    public static WritableMap item(String itemType, String itemId) {
        WritableMap item = new WritableNativeMap();
        item.putString("ItemType", itemType);
        item.putString("ItemId", itemId);
        return item;
    }

    public static WritableMap tag(String tag) {
        WritableMap item = new WritableNativeMap();
        item.putString("Tag", tag);
        return item;
    }

    public static WritableArray array(Object... values) {
        WritableArray array = new WritableNativeArray();
        for (Object value : values) {
            // Strings and Integers are pushed as such; any other value must be a WritableMap or
            // the cast throws.
            if (value instanceof String) {
                array.pushString((String) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else {
                array.pushMap((WritableMap) value);
            }
        }
        return array;
    }

    public static String ids(ReadableArray array, String key) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            ids.add(array.getMap(i).getString(key));
        }
        // Sorting lets the assertions compare the ids without depending on the order of the
        // answer.
        Collections.sort(ids);
        return ids.toString();
    }

    private ReadableMap answerMap() {
        // This reads the second argument of the latest answer and throws if there is no answer
        // yet.
        return (ReadableMap) answers.get(answers.size() - 1)[1];
    }

    private ReadableArray answerArray() {
        return (ReadableArray) answers.get(answers.size() - 1)[1];
    }

    private String readSettings() {
        // Clearing first leaves exactly the four getter answers, in call order.
        answers.clear();
        bridge.getDownloadViaWifi(js);
        bridge.getContinueVideoInBackground(js);
        bridge.getAllowBackgroundAudio(js);
        bridge.getAutoPlayValue(js);
        List<Object> values = new ArrayList<>();
        for (Object[] answer : answers) {
            values.add(answer[1]);
        }
        return values.toString();
    }

    private void clickLatestDialog(int button) {
        // The first idle lets the dialog appear, and the second runs the work started by the
        // click.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private Fragment top() {
        // Returns null when nothing is open in the full-screen container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.full_screen_container);
    }

    private static ReactRootView rootView(Fragment fragment) {
        // The root view is expected to be the fragment view's first child.
        return (ReactRootView) ((ViewGroup) fragment.getView()).getChildAt(0);
    }

    private static void waitForMonthEvents(int count) throws InterruptedException {
        // The loop makes up to 100 rounds of idle and a 50 ms sleep, about 5 s in all; a null list
        // counts as not yet reached.
        for (int i = 0; i < 100; i++) {
            idle();
            if (LVATabUtilities.currentMonthEvents != null && LVATabUtilities.currentMonthEvents.size() == count) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("month events never reached " + count);
    }

    private static void idle() {
        // Runs the tasks now queued on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
