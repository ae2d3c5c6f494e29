/*
 * Checks WorkoutDownloadAsyncTask and WorkoutDownloadHandler against a local MediaServer. Recorder
 * turns each callback into a text entry, so a test compares whole call sequences. Tests call
 * doInBackground directly on the test thread and call onPostExecute by hand. They then idle the
 * main looper so progress posted there is delivered. setUp loads tab data so "tab-workout" can be
 * found, and tearDown stops the server and quits that workout on the handler.
 */
package com.brideno.refactor.handler.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brideno.core.LVATabUtilities;
import com.brideno.refactor.usecase.request.GettingTabDataUseCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules under the workout download: how a task's result is classified, the progress steps a
 * task reports, and how the handler adds them up and is reused.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * A new server is started for each test in setUp and stopped in tearDown.
     */
    private MediaServer media;

    /** Records the calls a task makes, as text. */
    static class Recorder implements IDownloadCallback, IUIDownloadStatusCallback {
        final List<String> calls = new ArrayList<>();

        /**
         * The two-argument form is a task's own step, recorded as "from>to". The one-argument form
         * is the handler's overall percentage.
         */
        public void onProgress(int pendingProgress, int progress) { calls.add(pendingProgress + ">" + progress); }
        public void onProgress(int progress) { calls.add(String.valueOf(progress)); }
        public void onCompleted() { calls.add("completed"); }
        public void onFailed() { calls.add("failed"); }
        public void onErrorInternet() { calls.add("internet"); }
        public void onErrorNoSpaceLeft() { calls.add("no space"); }
        public void onPending() { calls.add("pending"); }
    }

    @Before
    public void setUp() throws IOException {
        LVATabUtilities.context = RuntimeEnvironment.getApplication();
        GettingTabDataUseCase.loadTabData(LVATabUtilities.context);
        media = new MediaServer();
    }

    @After
    public void tearDown() {
        media.stop();
        WorkoutDownloadHandler.onQuitOverWorkout("tab-workout");
    }

    private static WorkoutDownloadAsyncTask task(String url, Recorder recorder) {
        WorkoutDownloadAsyncTask task = new WorkoutDownloadAsyncTask(new BaseDownloadConfig() {
            // Downloads land at files/test/video.mp4, the path that the folder-in-the-way case
            // blocks.
            public String pathStorageFolder() { return new File(LVATabUtilities.context.getFilesDir(), "test").getPath(); }
            public String nameFile() { return "video"; }
            public String nameExtension() { return ".mp4"; }
            public String getUrl() { return url; }
            public String getTabId() { return "tab"; }
        });
        task.setCallback(recorder);
        return task;
    }

    /** The calls a task makes for a result; a second delivery of the result reports nothing more. */
    private static List<String> classify(String result) {
        Recorder recorder = new Recorder();
        // The empty URL is never fetched here, because classify only runs onPostExecute.
        WorkoutDownloadAsyncTask task = task("", recorder);
        task.onPostExecute(result);
        // A second delivery of the same result must add nothing, so each list below holds exactly
        // one entry.
        task.onPostExecute(result);
        return recorder.calls;
    }

    @Test
    public void resultsAreClassifiedOnce() throws IOException {
        media.statuses.put("/gone.mp4", 500);
        // A 500 with no body comes back from doInBackground as the status line text, and that text
        // is classified as a failure.
        String httpError = task(media.url() + "gone.mp4", new Recorder()).doInBackground(media.url() + "gone.mp4");
        assertEquals("Server returned HTTP 500 Internal Server Error", httpError);
        assertEquals(Arrays.asList("failed"), classify(httpError));

        int closedPort;
        // Binding to port 0 takes a free port. Closing the socket leaves nothing listening there,
        // so the connect is refused, which is reported as an internet error.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/v.mp4";
        assertEquals(Arrays.asList("internet"), classify(task(url, new Recorder()).doInBackground(url)));

        // a folder in the way of the real file: the data cannot be moved into place
        new File(LVATabUtilities.context.getFilesDir(), "test/video.mp4").mkdirs();
        // With a directory at video.mp4 the fetched data cannot be moved into place, and the
        // result is a failure.
        assertEquals(Arrays.asList("failed"), classify(task(media.url() + "v.mp4", new Recorder()).doInBackground(media.url() + "v.mp4")));

        // Text containing the no-space error maps to "no space" even with extra words around it.
        // Other exception text is a failure, and a null result means the download completed.
        assertEquals(Arrays.asList("no space"), classify("java.io.IOException: write failed: ENOSPC (No space left on device) while connected"));
        assertEquals(Arrays.asList("failed"), classify("java.io.FileNotFoundException: /data/video.mp4"));
        assertEquals(Arrays.asList("completed"), classify(null));
    }

    @Test
    public void progressStepsChainAndAddUpTo100() {
        // Three million bytes give enough reads for several steps before the end.
        media.size = 3_000_000;
        Recorder recorder = new Recorder();
        task(media.url() + "big.mp4", recorder).doInBackground(media.url() + "big.mp4");
        // Progress is posted to the main looper, so idling delivers the recorded steps.
        shadowOf(Looper.getMainLooper()).idle();
        int last = 0;
        for (int i = 0; i < recorder.calls.size(); i++) {
            String[] step = recorder.calls.get(i).split(">");
            int from = Integer.parseInt(step[0]);
            int to = Integer.parseInt(step[1]);
            // Each step starts where the previous one ended, and the first starts at 0.
            assertEquals(last, from);
            // Every step except the last spans more than 20 points, so small changes are batched.
            // The closing step may be smaller.
            assertTrue(i == recorder.calls.size() - 1 || to - from > 20);
            last = to;
        }
        assertEquals(100, last);
        assertTrue(recorder.calls.size() > 2);

        // without a length, only the closing step is reported
        media.withoutLength = true;
        Recorder unknownLength = new Recorder();
        task(media.url() + "big.mp4", unknownLength).doInBackground(media.url() + "big.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        // Without a Content-Length the total is unknown, so the only step is 0>100.
        assertEquals(Arrays.asList("0>100"), unknownLength.calls);
    }

    @Test
    public void handlerAddsTaskStepsAndIsReusedWithItsProgress() {
        Recorder first = new Recorder();
        WorkoutDownloadHandler handler = WorkoutDownloadHandler.getInstance(LVATabUtilities.vidAppTabs.get("tab-workout"), first);
        // three videos to fetch: each step counts a third, on top of the 2 shown at the start
        handler.onProgress(0, 30);
        handler.onProgress(30, 60);
        handler.onProgress(0, 100);
        handler.onProgress(100, 100);
        // Worked through: 2 + 30/3 = 12, then + 30/3 = 22, then + 100/3 ≈ 33 gives 55. The 100>100
        // step adds nothing but is still reported.
        assertEquals(Arrays.asList("12", "22", "55", "55"), first.calls);

        Recorder second = new Recorder();
        // getInstance for the same tab returns the existing handler and sends further reports to
        // the new callback.
        assertSame(handler, WorkoutDownloadHandler.getInstance(LVATabUtilities.vidAppTabs.get("tab-workout"), second));
        handler.onProgress(0, 3);
        // The second recorder first gets the current 55. The 0>3 step then adds 3/3 = 1, giving
        // 56. The first recorder hears nothing more.
        assertEquals(Arrays.asList("55", "56"), second.calls);
        assertEquals(4, first.calls.size());
    }
}
