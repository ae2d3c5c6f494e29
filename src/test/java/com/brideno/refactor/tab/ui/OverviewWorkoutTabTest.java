/*
 * Opens OverviewWorkoutTab for the tab-workout tab through FullScreenNavigator and checks its
 * title, description, video list, plan and menu, the workout download with its progress bar,
 * cancel and error dialogs, and the sign-in and purchase gate before the workout starts. Each
 * video file URL and the MediaBaseURL property are pointed at a local MediaServer, whose hold,
 * release, statuses and requests let a test stall, fail or count requests. Downloads finish on
 * other threads, so waitFor polls a condition while idling the main looper. setUp clears the
 * first-load flag before building the activity, and tearDown stops the server, destroys the
 * activity and restores the flag.
 */
package com.brideno.refactor.tab.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.audio.DownloadMp3ProgressBar;
import com.brideno.core.File;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Product;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.details_video.views.ExpandableTextView;
import com.brideno.core.features.PurchaseFragment;
import com.brideno.masterproject.PDFViewerActivity;
import com.brideno.react.WorkoutFragment;
import com.brideno.refactor.customView.CollectionBottomSheet;
import com.brideno.refactor.handler.download.MediaServer;
import com.brideno.refactor.handler.download.WorkoutDownloadHandler;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.refactor.onBoarding.OnBoardingActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The workout overview: what it shows, the plan, the workout download and the start.
 */
@RunWith(RobolectricTestRunner.class)
public class OverviewWorkoutTabTest {

    /**
     * The videos of the workout; each is expected in its own file under downloads/tab-workout.
     */
    private static final String[] WORKOUT_VIDEOS = {"101", "102", "104"};

    /**
     * Captured when the test object is built, so tearDown can put back the static flag that other
     * tests share.
     */
    private final boolean firstLoad = OnBoardingActivity.isFirstLoad;
    private MediaServer media;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws IOException {
        media = new MediaServer();
        // Set before the activity is built so its setup runs with the flag off.
        OnBoardingActivity.isFirstLoad = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The workout's videos and its plan come from the test's server.
        LVATabUtilities.appProperties.put("MediaBaseURL", media.url());
        pointVideosAt(media.url());
    }

    @After
    public void tearDown() {
        media.stop();
        controller.destroy();
        idle();
        OnBoardingActivity.isFirstLoad = firstLoad;
    }

    private static void pointVideosAt(String base) {
        for (Video video : LVATabUtilities.vidAppVideos.values()) {
            for (File file : video.getFiles().values()) {
                // The pattern replaces the scheme and host up to the first path slash, so a file
                // at host/videos/101.mp4 becomes base plus videos/101.mp4; base must end with a
                // slash.
                file.setUrl(file.getUrl().replaceFirst("^https?://[^/]+/", base));
            }
        }
        // a handler built before (by the workout's main-tab page) knew the old addresses
        WorkoutDownloadHandler.onQuitOverWorkout("tab-workout");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up with a failure after 15 seconds, checking every 20 ms and running posted
        // main-thread work between checks.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            idle();
        }
    }

    private static View openOverview() {
        // The idle lets the fragment be added and its view created before it is read by tag.
        FullScreenNavigator.open(OverviewWorkoutTab.newInstance("tab-workout"), "OverviewWO");
        idle();
        return FullScreenNavigator.findFragmentByTag("OverviewWO").getView();
    }

    private static java.io.File downloaded(String videoId) {
        return new java.io.File(LVATabUtilities.context.getFilesDir(), "downloads/tab-workout/" + videoId + ".mp4");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown or the last one was dismissed, so tests can wait for
        // a message or assert there is none.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    @Test
    public void overviewShowsTheWorkoutOpensItsPlanAndCloses() throws Exception {
        View view = openOverview();
        assertEquals("Workout", text(view, R.id.title));
        ExpandableTextView description = view.findViewById(R.id.tvExpandDescription);
        // The description starts collapsed and expands on a click.
        assertFalse(description.isExpanded());
        description.performClick();
        assertTrue(description.isExpanded());
        // One row per workout video, three in all.
        assertEquals(3, ((RecyclerView) view.findViewById(R.id.list)).getAdapter().getItemCount());
        RecyclerView plans = view.findViewById(R.id.list_resource);
        assertEquals(1, plans.getAdapter().getItemCount());

        // The workout is locked until sign-in, so its plan offers the purchase first.
        plans.getChildAt(0).performClick();
        idle();
        // The purchase screen is found under the tag newInstanceNotBoardCast; going back removes
        // it before the next step.
        assertTrue(FullScreenNavigator.findFragmentByTag("newInstanceNotBoardCast") instanceof PurchaseFragment);
        FullScreenNavigator.back();
        idle();

        // Saving a customer id signs in, after which the same plan click starts PDFViewerActivity
        // instead.
        Utilities.saveExternalCustomerID("1001");
        plans.getChildAt(0).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), intent.getComponent().getClassName());
        // Setting up the viewer with that intent fetches the plan into the app's pdf folder; the
        // wait ends when the stored length equals the served length, then the bytes are compared.
        Robolectric.buildActivity(PDFViewerActivity.class, intent).setup();
        java.io.File plan = new java.io.File(LVATabUtilities.context.getFilesDir(), "pdf/tab-workout/workout-plan.pdf");
        byte[] served = MediaServer.content("/resources/workout-plan.pdf", media.size);
        waitFor(() -> plan.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(plan.toPath()));
        // Opened again, the stored plan is shown without fetching it.
        media.requests.clear();
        Robolectric.buildActivity(PDFViewerActivity.class, intent).setup();
        idle();
        assertTrue(media.requests.isEmpty());

        // The more menu adds a CollectionBottomSheet to the activity's fragment manager, and the
        // back icon removes the overview.
        view.findViewById(R.id.more_menu).performClick();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("CollectionBottomSheet") instanceof CollectionBottomSheet);
        view.findViewById(R.id.ic_back).performClick();
        idle();
        assertNull(FullScreenNavigator.findFragmentByTag("OverviewWO"));
    }

    @Test
    public void downloadFillsTheBarThenOffersTheWorkout() throws Exception {
        // Holding the last video lets two of three finish, so the bar stops at a known value.
        media.hold("/videos/104.mp4");
        View view = openOverview();
        TextView workout = view.findViewById(R.id.workout_text);
        DownloadMp3ProgressBar bar = view.findViewById(R.id.custom_download_progress);
        assertEquals("Download Workout", workout.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());

        workout.performClick();
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // two of the three videos are in: 2 + 2 * 100 / 3
        waitFor(() -> "68%".contentEquals(bar.getContentDescription()));
        // Releasing the held video lets the download complete; the button then offers the workout
        // and the bar hides.
        media.release();
        waitFor(() -> workout.getText().toString().equals("Start Workout"));
        assertEquals(View.GONE, bar.getVisibility());
        for (String id : WORKOUT_VIDEOS) {
            // Each stored file must match byte for byte what the server serves for that path and
            // size.
            assertArrayEquals(MediaServer.content("/videos/" + id + ".mp4", media.size), Files.readAllBytes(downloaded(id).toPath()));
        }
    }

    @Test
    public void leavingDuringTheDownloadThenComingBackOffersTheWorkout() throws Exception {
        // All three videos are held, so the overview is closed before any download ends.
        media.hold("/videos/101.mp4", "/videos/102.mp4", "/videos/104.mp4");
        openOverview().findViewById(R.id.workout_text).performClick();
        idle();
        FullScreenNavigator.back();
        idle();
        media.release();
        waitFor(() -> downloaded("101").exists() && downloaded("102").exists() && downloaded("104").exists());
        // A short pause and idle let completion work posted from download threads run before the
        // overview is opened again.
        Thread.sleep(200);
        idle();
        assertEquals("Start Workout", text(openOverview(), R.id.workout_text));
    }

    @Test
    public void tapOnTheBarCancelsTheDownload() throws Exception {
        // Only video 101 can finish, so a file exists on disk when the cancel happens.
        media.hold("/videos/102.mp4", "/videos/104.mp4");
        View view = openOverview();
        TextView workout = view.findViewById(R.id.workout_text);
        View bar = view.findViewById(R.id.custom_download_progress);
        workout.performClick();
        idle();
        assertEquals("Downloading…", workout.getText().toString());
        waitFor(() -> downloaded("101").exists());

        bar.performClick();
        idle();
        assertEquals("Download Workout", workout.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
        // the video already in is deleted with the stopped ones
        assertFalse(downloaded("101").exists());
        // the stopped downloads report nothing when their data comes
        media.release();
        // Time for the released responses to arrive; the button and the absence of a dialog then
        // show they changed nothing.
        Thread.sleep(500);
        idle();
        assertEquals("Download Workout", workout.getText().toString());
        assertNull(latestDialogMessage());
    }

    @Test
    public void failuresShowTheirDialogAndPutTheButtonBack() throws Exception {
        // A 404 for one video must show the generic error dialog and reset the button.
        media.statuses.put("/videos/102.mp4", 404);
        View view = openOverview();
        TextView workout = view.findViewById(R.id.workout_text);
        workout.performClick();
        waitFor(() -> latestDialogMessage() != null);
        assertEquals("Something went wrong. Please try again.", latestDialogMessage());
        assertEquals("Download Workout", workout.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.custom_download_progress).getVisibility());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        int closedPort;
        // Binds a free loopback port and closes it when the try block ends, so nothing listens
        // there and connections to it fail, which the overview reports as no connection.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        pointVideosAt("http://" + java.net.InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/");
        view = openOverview();
        TextView retry = view.findViewById(R.id.workout_text);
        retry.performClick();
        waitFor(() -> latestDialogMessage() != null);
        assertEquals("No internet connection", latestDialogMessage());
        assertEquals("Download Workout", retry.getText().toString());
    }

    @Test
    public void startWorkoutNeedsASignedInOwner() throws Exception {
        for (String id : WORKOUT_VIDEOS) {
            // Empty files at the download paths are enough for the overview to offer Start
            // Workout.
            downloaded(id).getParentFile().mkdirs();
            downloaded(id).createNewFile();
        }
        View view = openOverview();
        TextView workout = view.findViewById(R.id.workout_text);
        assertEquals("Start Workout", workout.getText().toString());

        workout.performClick();
        idle();
        assertTrue(FullScreenNavigator.findFragmentByTag("newInstanceNotBoardCast") instanceof PurchaseFragment);
        FullScreenNavigator.back();
        idle();

        // signed in, but the workout is sold and this customer has not bought it
        Utilities.saveExternalCustomerID("1001");
        // A product listing tab-workout makes the workout one that must be bought; Gson accepts
        // the unquoted keys and single quotes.
        Product product = new Gson().fromJson("{productId:'workout_pack',tabIds:['tab-workout']}", Product.class);
        LVATabUtilities.vidAppProducts.add(product);
        workout.performClick();
        idle();
        assertTrue(FullScreenNavigator.findFragmentByTag("newInstanceNotBoardCast") instanceof PurchaseFragment);
        FullScreenNavigator.back();
        idle();

        // With the product gone, the signed-in customer starts a WorkoutFragment for this tab.
        LVATabUtilities.vidAppProducts.remove(product);
        workout.performClick();
        idle();
        Fragment started = FullScreenNavigator.findFragmentByTag(WorkoutFragment.class.getName());
        assertNotNull(started);
        assertEquals("tab-workout", ((WorkoutFragment) started).getTabId());
    }
}
