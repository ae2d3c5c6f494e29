/*
 * Drives the video details screen end to end under Robolectric. Each test points a catalogue video
 * at local files with playFiles, opens the details screen through the bridge module with open, and
 * then inspects the child player fragment, its ExoPlayer, its views and the logs. A backend
 * server, started fresh for every test, supplies the API base URL and records events, which
 * watched reads back. ExoPlayer plays on its own thread, so waitUntil alternates between advancing
 * the paused main-looper clock and short real sleeps until a condition holds.
 */
package com.brideno.core.details_video;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideno.core.File;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.api.modules.response.LoginResponse;
import com.brideno.core.details_video.handler.itemDetailView.ItemDetailsViewHandler;
import com.brideno.helper.SharedPreferences;
import com.brideno.react.nativeModule.NativeComponent;
import com.brideno.refactor.exoPlayer.LVAWatchVideoUsingExoPlayer;
import com.brideno.refactor.exoPlayer.data.TrackConstant;
import com.brideno.refactor.exoPlayer.view.OptionQualityBottomSheet;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.refactor.requestApi.LoginCustomer;
import com.brideno.server.BackendStandIn;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsFragmentTest {
    /** A 3 s DASH stream offering 720p and 360p video. */
    private static final String MPD = "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT3S\"><Period>"
            + "<AdaptationSet mimeType=\"video/mp4\" codecs=\"avc1.42c01e\">"
            + "<Representation id=\"hd\" width=\"1280\" height=\"720\" bandwidth=\"3000000\"><BaseURL>hd.mp4</BaseURL><SegmentBase indexRange=\"0-99\"/></Representation>"
            + "<Representation id=\"sd\" width=\"640\" height=\"360\" bandwidth=\"1000000\"><BaseURL>sd.mp4</BaseURL><SegmentBase indexRange=\"0-99\"/></Representation>"
            + "</AdaptationSet></Period></MPD>";

    private BackendStandIn backend;
    private MainActivity activity;
    /**
     * Holds the details fragment found by the most recent open, and the text helper reads from it;
     * it stays null until open is called.
     */
    private VideoDetailsFragment details;

    @Before
    public void setUp() throws IOException {
        backend = BackendStandIn.start();
        // The base URL goes into the shared properties before the activity is built, and every
        // test overwrites it with its own server's URL.
        LVATabUtilities.appProperties.put("ApiBaseURL", backend.baseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the start-up work posted to the main looper run, and clearing the log
        // afterwards leaves logged to see only entries from this test.
        idle(100);
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
        // The design key and the static track values outlive a test, so they are reset here; the
        // chained assignment sets height, width and bitrate all to -1.
        LVATabUtilities.appProperties.remove("ItemDetailsDesign");
        TrackConstant.resolutionHeight = TrackConstant.resolutionWidth = TrackConstant.bitrate = -1;
    }

    @Test
    public void openingAVideoPlaysItsDashStreamWithSubtitlesFromTheStoredPosition() throws IOException {
        // The first file becomes the media file and the second becomes the English subtitle.
        playFiles("101", write("v.mpd", MPD), write("en.vtt", "WEBVTT\n\n00:00.000 --> 00:01.000\nHello\n"));
        // commit writes synchronously, so the stored position of 1500 ms is already saved before
        // the screen opens.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("currentVideoTime", 1500).commit();
        LVAWatchVideoUsingExoPlayer player = open("101");
        assertEquals("Morning Stretch", text(R.id.video_title));

        waitUntil(() -> player.getExoPlayer().getPlaybackState() == Player.STATE_READY);
        // The test expects playback to resume at the stored 1500 ms or later.
        assertTrue(player.getExoPlayer().getCurrentPosition() >= 1500);
        List<Format> formats = formats(player.getExoPlayer());
        // The formats are flattened group by group, so the two video representations come first in
        // the order the manifest lists them, 720p before 360p, and the subtitle track follows at
        // index 2.
        assertEquals(720, formats.get(0).height);
        assertEquals(360, formats.get(1).height);
        assertEquals("text/vtt", formats.get(2).sampleMimeType);
        assertEquals("en", formats.get(2).language);
    }

    @Test
    public void progressiveFilePausesOnlyOnAPermanentAudioFocusLoss() throws IOException {
        playFiles("102", mp3("clip.mp3"));
        LVAWatchVideoUsingExoPlayer player = open("102");
        SimpleExoPlayer exoPlayer = player.getExoPlayer();
        waitUntil(() -> exoPlayer.getPlaybackState() == Player.STATE_READY);
        assertEquals("audio/mpeg", formats(exoPlayer).get(0).sampleMimeType);

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The listener is taken from the last audio focus request made while the clip was opened.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // A transient loss leaves playWhenReady set, and only the permanent loss below clears it.
        assertTrue(exoPlayer.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(exoPlayer.getPlayWhenReady());
    }

    @Test
    public void aSourceThatCannotBeReadShowsThePlaybackErrorText() {
        // This file is never written, so reading the source has to fail.
        playFiles("101", new java.io.File(activity.getFilesDir(), "missing.mp4"));
        LVAWatchVideoUsingExoPlayer player = open("101");
        waitUntil(() -> player.getExoPlayer().getPlayerError() != null);
        // The extra idle lets the error view update posted to the main looper run before its text
        // is checked.
        idle(100);
        TextView error = player.getView().findViewById(R.id.exo_error_message);
        assertEquals("Playback failed", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, player.getView().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void theQualitySheetSwitchesQualityAndTicksTheChoice() throws IOException {
        playFiles("101", write("v.mpd", MPD));
        LVAWatchVideoUsingExoPlayer player = open("101");
        View qualityButton = details.getView().findViewById(R.id.quality_button);
        // The test does not assume the button is visible when the screen opens; it waits for it.
        waitUntil(() -> qualityButton.getVisibility() == View.VISIBLE);

        // The rows are expected as Auto followed by one row per manifest height, highest first.
        LinearLayout rows = openQualitySheet(qualityButton);
        assertEquals("Auto", rowText(rows, 0));
        assertEquals("HD 720p", rowText(rows, 1));
        assertEquals("SD 360p", rowText(rows, 2));
        rows.getChildAt(2).performClick();
        idle(100);
        // Picking the SD row caps the selector's video height at that row's 360.
        assertEquals(360, player.getTrackSelector().getParameters().maxVideoHeight);

        rows = openQualitySheet(qualityButton);
        // Reopening the sheet shows the tick only on the row just chosen.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.ticked).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.ticked).getVisibility());

        // turning subtitles off keeps the quality chosen; Auto then selects adaptively again
        player.hideSubtitle();
        // After hideSubtitle, renderer index 2 is disabled while the 360 height cap set above is
        // still in place.
        assertTrue(player.getTrackSelector().getParameters().getRendererDisabled(2));
        assertEquals(360, player.getTrackSelector().getParameters().maxVideoHeight);
        // The rows are still those of the sheet opened last; index 0 is Auto.
        rows.getChildAt(0).performClick();
        idle(100);
        assertFalse(player.getTrackSelector().getParameters().forceHighestSupportedBitrate);
        assertEquals(Integer.MAX_VALUE, player.getTrackSelector().getParameters().maxVideoBitrate);
        // After Auto the selector expects no forced highest bitrate, an unlimited bitrate cap and
        // a height cap of 719.
        assertEquals(719, player.getTrackSelector().getParameters().maxVideoHeight);
    }

    @Test
    public void descriptionDesignsShowHtmlOrTextAndHideAnEmptyOne() {
        // Video 105 is not purchased, so the screen offers the purchase button and no player.
        Video video = LVATabUtilities.vidAppVideos.get("105");
        String html = "<p>Strong <b>core</b></p>";
        String plain = "Line one\nLine two\nLine three\nLine four";

        // The design key picks the description layout, and tearDown removes it.
        LVATabUtilities.appProperties.put("ItemDetailsDesign", "ButtonsBelowPlayerDropdown");
        video.setDescription(html);
        // A video not purchased gets the offer to unlock it instead of the player.
        assertNull(open("105"));
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.purchase_button).getVisibility());
        WebView webView = details.getView().findViewById(R.id.description_webview);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains(html));
        assertEquals(View.VISIBLE, webView.getVisibility());
        // Expanding switches the web view to wrap its content.
        details.getView().findViewById(R.id.ivExpand).performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, webView.getLayoutParams().height);

        // The plain description has four lines, so the collapsed cap of 3 lines cuts it off until
        // it is expanded.
        video.setDescription(plain);
        // reopen leaves the current screen first, so the edited description is read again.
        reopen("105");
        TextView textView = details.getView().findViewById(R.id.tvExpandDescription);
        assertEquals(plain, textView.getText().toString());
        assertEquals(3, textView.getMaxLines());
        details.getView().findViewById(R.id.ivExpand).performClick();
        assertEquals(Integer.MAX_VALUE, textView.getMaxLines());

        // In this design HTML goes to the web about tab and the plain-text tab stays hidden.
        LVATabUtilities.appProperties.put("ItemDetailsDesign", "ButtonsOnPlayerSegment");
        video.setDescription(html);
        reopen("105");
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.web_about_tab).getVisibility());
        assertEquals(View.GONE, details.getView().findViewById(R.id.nested_text_tab).getVisibility());

        video.setDescription(plain);
        reopen("105");
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.nested_text_tab).getVisibility());
        assertEquals(plain, text(R.id.text_tab));

        // A video with no description shows neither tab, and it is put into the shared catalogue
        // only for this check.
        Video empty = new Video();
        empty.setVideoId("900");
        LVATabUtilities.vidAppVideos.put("900", empty);
        reopen("900");
        assertEquals(View.GONE, details.getView().findViewById(R.id.web_about_tab).getVisibility());
        assertEquals(View.GONE, details.getView().findViewById(R.id.nested_text_tab).getVisibility());
        LVATabUtilities.vidAppVideos.remove("900");

        // set up again on one view: empty shows nothing, and plain text after HTML routes to the text tab
        ItemDetailsViewHandler about = ItemDetailsViewHandler.instance(details.getView(), "");
        // Set up with the empty video, the handler reports no segment item detail.
        about.setupItemDetail(details.getView(), empty, "", null);
        assertFalse(about.isSegmentItemDetail());
        video.setDescription(html);
        about.setupItemDetail(details.getView(), video, "", null);
        video.setDescription(plain);
        about.setupItemDetail(details.getView(), video, "", null);
        // With the about tab switched off, the text tab ends up hidden even though plain text was
        // the last description.
        about.displayAboutTab(false);
        assertEquals(View.GONE, details.getView().findViewById(R.id.nested_text_tab).getVisibility());
    }

    @Test
    public void trackingFollowsPlaybackAndTheEndOrLeavingLateMarksComplete() throws IOException {
        // Watched events are read back for customer 1001, so the test signs in first.
        signIn();
        java.io.File mpd = write("v.mpd", MPD);
        playFiles("103", mpd);
        LVAWatchVideoUsingExoPlayer player = open("103");
        waitUntil(() -> player.getExoPlayer().getPlaybackState() == Player.STATE_READY);
        // The tracking log is expected to show a play entry once the player is ready, a pause
        // entry after pauseVideo and a stop entry at the end of the stream.
        assertTrue(logged("ProgressTracking", "play 103"));
        player.pauseVideo();
        idle(100);
        assertTrue(logged("ProgressTracking", "pause 103"));
        player.getExoPlayer().setPlayWhenReady(true);
        waitUntil(() -> player.getExoPlayer().getPlaybackState() == Player.STATE_ENDED);
        assertTrue(logged("ProgressTracking", "stop 103"));
        assertEquals("Completed", text(R.id.tx_complete));
        // Reaching the end is expected to record a watched event on the server as well.
        waitUntil(() -> watched("103"));

        // Leaving at 10% marks nothing, leaving past 90% marks the video.
        playFiles("104", mpd);
        playFiles("106", mpd);
        // Order matters here: opening 104 through reopen leaves 106 at 10%, and the final back
        // leaves 104 at 97%.
        for (String videoId : new String[]{"106", "104"}) {
            LVAWatchVideoUsingExoPlayer next = reopen(videoId);
            waitUntil(() -> next.getExoPlayer().getPlaybackState() == Player.STATE_READY);
            next.pauseVideo();
            // playTo takes the position as a string of milliseconds.
            next.playTo(videoId.equals("104") ? "2900" : "300");
            waitUntil(() -> next.getExoPlayer().getPlaybackState() == Player.STATE_READY);
        }
        FullScreenNavigator.back();
        waitUntil(() -> watched("104"));
        // This is checked after 104's watched event has arrived, by which time 106 would also have
        // been marked if leaving at 10% counted.
        assertFalse(watched("106"));
    }

    @Test
    public void muxTurnsPlayAndPauseIntoTrackableEventsWithTheCustomerData() throws IOException {
        playFiles("106", write("v.mpd", MPD));
        LVAWatchVideoUsingExoPlayer player = open("106");
        waitUntil(() -> player.getExoPlayer().getPlaybackState() == Player.STATE_READY);
        // The first logged stats event is a play event whose data includes the player name and the
        // video's title and id.
        assertTrue(logged("MuxStats", "TrackableEvent<play, {environmentKey=YOUR_MUX_ENVIRONMENT_KEY"));
        assertTrue(logged("MuxStats", "playerName=Demo Android"));
        assertTrue(logged("MuxStats", "videoTitle=Breathing for Focus, videoId=106}>"));
        // READY again after a seek: the one view goes on
        player.playTo("1000");
        waitUntil(() -> player.getExoPlayer().getPlaybackState() == Player.STATE_READY);
        player.pauseVideo();
        idle(100);
        assertTrue(logged("MuxStats", "TrackableEvent<pause, "));
        // Exactly two entries, the play and the pause, show that the seek logged nothing.
        assertEquals(2, ShadowLog.getLogsForTag("MuxStats").size());
    }

    @Test
    public void leavingAfterFullScreenStopsTheOrientationSensor() throws IOException {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor manager gets an accelerometer, so going full screen has a sensor to
        // register a listener on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        playFiles("101", write("v.mpd", MPD));
        LVAWatchVideoUsingExoPlayer player = open("101");
        player.getView().findViewById(R.id.full_screen_button).performClick();
        // Going full screen registers exactly one sensor listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        FullScreenNavigator.back();
        idle(100);
        // Leaving the screen has to unregister it.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    // ---- helpers

    private LVAWatchVideoUsingExoPlayer open(String videoId) {
        // Each open creates a new bridge with a fresh React context and asks it to show the
        // details screen; the idle then runs the fragment transaction before the lookup by tag.
        new NativeComponent(new ReactApplicationContext(), "NativeComponent").loadVideoDetailsVC(videoId);
        idle(100);
        details = (VideoDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoDetails");
        // The result is null when the details screen holds no player, as for a video that has not
        // been purchased.
        return (LVAWatchVideoUsingExoPlayer) details.getChildFragmentManager().findFragmentById(R.id.player_container);
    }

    private LVAWatchVideoUsingExoPlayer reopen(String videoId) {
        // Going back first makes the previous screen go through its leave handling before the next
        // video opens.
        FullScreenNavigator.back();
        idle(100);
        return open(videoId);
    }

    private LinearLayout openQualitySheet(View qualityButton) {
        // The click is followed by an idle so the sheet is added before it is looked up by its
        // tag.
        qualityButton.performClick();
        idle(100);
        OptionQualityBottomSheet sheet = (OptionQualityBottomSheet) details.getChildFragmentManager().findFragmentByTag("OptionQualityBottomSheet");
        return sheet.getView().findViewById(R.id.item_layout);
    }

    private static String rowText(LinearLayout rows, int index) {
        // Each row holds its label in text_quality, and row 0 is the first option.
        return ((TextView) rows.getChildAt(index).findViewById(R.id.text_quality)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) details.getView().findViewById(id)).getText().toString();
    }

    /** Every format of every track group, in order. */
    private static List<Format> formats(SimpleExoPlayer player) {
        // The list runs group by group and then format by format, so its indexes follow the order
        // of the track groups.
        List<Format> formats = new ArrayList<>();
        TrackGroupArray groups = player.getCurrentTrackGroups();
        for (int i = 0; i < groups.length; i++) {
            for (int j = 0; j < groups.get(i).length; j++) formats.add(groups.get(i).getFormat(j));
        }
        return formats;
    }

    /** The video's files become the media file and "en" subtitles. */
    private static void playFiles(String videoId, java.io.File... files) {
        // This must run before open, because it replaces every file of the catalogue entry; the
        // keys are file0, file1 and so on, and each URL is a file URI.
        Video video = LVATabUtilities.vidAppVideos.get(videoId);
        video.getFiles().clear();
        for (int i = 0; i < files.length; i++) {
            File file = new File();
            // Only index 0 becomes the media file; every later file is a subtitle, and all of them
            // are tagged en.
            file.setType(i == 0 ? "sd" : "subtitle");
            file.setLanguageCode("en");
            file.setUrl(Uri.fromFile(files[i]).toString());
            video.getFiles().put("file" + i, file);
        }
    }

    private java.io.File write(String name, String content) throws IOException {
        return write(name, content.getBytes(StandardCharsets.UTF_8));
    }

    private java.io.File write(String name, byte[] content) throws IOException {
        // The file goes into the app's files directory, and an existing file with the same name is
        // overwritten.
        java.io.File file = new java.io.File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** About 3 s of MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) with silent payloads. */
    private java.io.File mp3(String name) throws IOException {
        // There are 110 frames of 417 bytes each, 45870 bytes in all; the loop writes three header
        // bytes at offsets 0, 417, 834 and so on, and leaves every other byte zero.
        byte[] data = new byte[417 * 110];
        for (int i = 0; i < data.length; i += 417) {
            data[i] = (byte) 0xFF;
            data[i + 1] = (byte) 0xFB;
            data[i + 2] = (byte) 0x90;
        }
        return write(name, data);
    }

    private void signIn() {
        Utilities.saveCustomerEmail("anna@example.com");
        SharedPreferences.storePassword(activity, "anna-secret");
        // The login callbacks ignore the result, and the wait below decides whether sign-in
        // succeeded.
        LoginCustomer.customerLogin(new Callback<LoginResponse>() {
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
            }

            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
        waitUntil(Utilities::userIsSignedIn);
    }

    private boolean watched(String videoId) {
        // Returns true as soon as any event for customer 1001 matches both the video id and the
        // watched type.
        for (JsonObject event : backend.events("1001")) {
            if (event.get("itemId").getAsString().equals(videoId) && event.get("eventType").getAsString().equals("watched")) return true;
        }
        return false;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match is enough, so the callers can check one part of a long message.
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    private static void idle(long ms) {
        // This advances the paused main-looper clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the player's thread and the main looper run, 20 ms of clock at a time, up to 10 s. */
    private static void waitUntil(BooleanSupplier condition) {
        // Each round advances 20 ms of looper time and also sleeps 5 ms of real time, so
        // ExoPlayer's thread can make progress; 500 rounds add up to about 2.5 s of real sleep.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(20);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // If the condition never holds, the final assertion fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }
}
