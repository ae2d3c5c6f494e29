/*
 * Drives the Downloads and Audio tabs of a freshly set-up MainActivity. Empty files created under
 * the app's files directory serve as the downloads, and the tests check the rows, swipe offsets,
 * the delete dialog and the removal of files. One test calls DownloadedVideoAdapter directly, with
 * an observer recording which change events updateData sends. Robolectric's main looper runs
 * posted work only when drained, so idle() follows each step that posts. The static helpers are
 * also used by BrowseListsTest.
 */
package com.brideno.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Resource;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.core.details_video.VideoDetailsFragment;
import com.brideno.refactor.adapter.BaseDownloadedVideoAdapter;
import com.brideno.refactor.adapter.DownloadedVideoAdapter;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The downloads and audio downloads screens and the list rules under them.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsScreensTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The activity is destroyed first; idle() then runs whatever the teardown posted.
        controller.destroy();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Titles are matched with contentEquals. If several pages match, the last one wins; if none
     * match, the pager stays where it was. Passing false skips the smooth scroll, so the page is
     * current at once.
     */
    static void showTab(String title) {
        ViewPager pager = LVATabUtilities.viewPager;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i, false);
        }
        idle();
    }

    /**
     * Parent folders are created as needed, and createNewFile leaves an existing file as it is.
     * The files stay empty, because the tests depend only on their paths and names.
     */
    private static File file(String path) throws IOException {
        File file = new File(LVATabUtilities.context.getFilesDir(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /**
     * row is a child index among laid-out views, not an adapter position; the two agree only while
     * every row is on screen, as in these short lists.
     */
    static String childId(RecyclerView list, int row) {
        return ((BaseHolder<TabItem>) list.getChildViewHolder(list.getChildAt(row))).getData().getChildId();
    }

    /** Taps the row's delete button and answers yes. */
    static void delete(RecyclerView list, int row) {
        // The dialog checked is the latest one Robolectric recorded, so its title proves the tap
        // opened the delete confirmation.
        list.getChildAt(row).findViewById(R.id.delete_video).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to delete this file?", shadowOf(dialog).getTitle().toString());
        // The confirming answer sits on the negative button.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * The first x sends ACTION_DOWN, the last ACTION_UP and any between ACTION_MOVE, each 10 ms
     * apart with y fixed at 10. Two equal values therefore make a tap, while 200, 170, 140, 100 is
     * a 100 px drag to the left.
     */
    private static void drag(View view, float... xs) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, xs[i], 10, 0));
        }
    }

    @Test
    public void downloadsListTheDownloadedVideosAndDeleteOne() throws Exception {
        File first = file("downloads/tab-workout/101.mp4");
        File second = file("downloads/tab-workout/102.mp4");
        showTab("Downloads");
        RecyclerView list = (RecyclerView) DownloadsTab.current.getView();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("101", childId(list, 0));

        View row = list.getChildAt(0);
        // A 100 px drag to the left opens the row by exactly 50 dp; the drag back to the right, 80
        // px, closes it to 0.
        drag(row, 200, 170, 140, 100);
        assertEquals(LVATabUtilities.dpToPx(50), row.getScrollX());
        drag(row, 100, 130, 160, 180);
        assertEquals(0, row.getScrollX());

        delete(list, 0);
        // Only the file of the deleted row is removed; 102.mp4 stays, and the list shifts it to
        // row 0.
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("102", childId(list, 0));
        // a tap opens the video (the list takes taps from 2 s after it was made)
        Thread.sleep(2100);
        // Down and up at the same x with no movement make a tap.
        drag(list.getChildAt(0), 150, 150);
        idle();
        assertTrue(FullScreenNavigator.findFragmentByTag("VideoDetails") instanceof VideoDetailsFragment);
    }

    @Test
    public void audioDownloadsDeleteTheMp3OrTheVideo() throws IOException {
        // Video 101 gets a single MP3 resource, so the audio list has a row for stretch-talk.mp3
        // next to the downloaded video.
        LVATabUtilities.vidAppVideos.get("101").setResources(Collections.singletonList(
                new Gson().fromJson("{type:'MP3',title:'Stretch talk',url:'audio/stretch-talk.mp3'}", Resource.class)));
        File mp3 = file("downloads/audio/stretch-talk.mp3");
        File video = file("downloads/tab-workout/102.mp4");
        showTab("Audio");
        RecyclerView list = (RecyclerView) AudioDownloadedTab.current.getView();
        // The three rows are the MP3 row, a row with no delete button, and video 102.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Stretch talk", ((TextView) list.getChildAt(0).findViewById(R.id.labelTextView)).getText().toString());
        assertNull(list.getChildAt(1).findViewById(R.id.delete_video));
        assertEquals("102", childId(list, 2));

        delete(list, 0);
        assertFalse(mp3.exists());
        assertTrue(video.exists());
        // Deleting the MP3 takes the count from 3 to 1, so the button-less row goes with it and
        // 102 moves to row 0.
        assertEquals(1, list.getAdapter().getItemCount());

        delete(list, 0);
        assertFalse(video.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static List<TabItem> rows(String... childIds) {
        List<TabItem> rows = new ArrayList<>();
        for (String childId : childIds) {
            TabItem row = new TabItem();
            row.setType("video");
            row.setChildId(childId);
            // An empty child id marks a row with tabId "divider", which the adapter gives view
            // type 10001.
            row.setTabId(childId.equals("") ? "divider" : "tab-downloads");
            rows.add(row);
        }
        return rows;
    }

    @Test
    public void updateDataSendsOnlyTheChangesAndKeepsDividers() {
        BaseDownloadedVideoAdapter adapter = new DownloadedVideoAdapter(LayoutInflater.from(controller.get()), null, 0);
        adapter.updateData(rows("101", "", "102"));
        assertEquals(10001, adapter.getItemViewType(1));
        assertTrue(adapter.getItemViewType(0) != 10001);

        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeChanged(int start, int count, Object payload) { events.add("change " + start + " " + count); }
            public void onItemRangeInserted(int start, int count) { events.add("insert " + start + " " + count); }
            public void onItemRangeRemoved(int start, int count) { events.add("remove " + start + " " + count); }
            public void onItemRangeMoved(int from, int to, int count) { events.add("move " + from + " " + to); }
            public void onChanged() { events.add("all"); }
        });
        // Only row 2 differs (102 becomes 104), and it is reported as one removal and one
        // insertion at 2. The unchanged 101 and divider rows send nothing, and no full refresh is
        // sent.
        adapter.updateData(rows("101", "", "104"));
        assertEquals(Arrays.asList("remove 2 1", "insert 2 1"), events);

        events.clear();
        // null is taken as an empty list, so all three rows go in a single removal event.
        adapter.updateData(null);
        assertEquals(Arrays.asList("remove 0 3"), events);
    }

    @Test
    public void aDeleteTapOnARowNoLongerListedIsIgnored() throws IOException {
        file("downloads/tab-workout/101.mp4");
        showTab("Downloads");
        RecyclerView list = (RecyclerView) DownloadsTab.current.getView();
        View deleteButton = list.getChildAt(0).findViewById(R.id.delete_video);
        ((BaseDownloadedVideoAdapter) list.getAdapter()).updateData(null);
        deleteButton.performClick();
        // No dialog has been recorded in this test, so null means the tap opened none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
