/*
 * Each test starts a fresh BackendStandIn, points ApiBaseURL at it, launches MainActivity and
 * saves customer id 1001. Rows are seeded over plain HTTP with the same customer header. The
 * Favorites or Watchlist tab is then shown and its RecyclerView is compared with the server's
 * list. Deletes reuse DownloadsScreensTest's tap-and-confirm helper. A delete that fails, whether
 * from an error status or an unreachable server, must leave the row in the list.
 */
package com.brideno.browse;

import static com.brideno.browse.DownloadsScreensTest.childId;
import static com.brideno.browse.DownloadsScreensTest.delete;
import static com.brideno.browse.DownloadsScreensTest.idle;
import static com.brideno.browse.DownloadsScreensTest.showTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.refactor.customView.BaseActionMoreBottomSheet;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.server.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The favourites and watchlist screens: the signed-in customer's lists on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseListsTest {

    private BackendStandIn backend;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws IOException {
        backend = BackendStandIn.start();
        LVATabUtilities.appProperties.put("ApiBaseURL", backend.baseUrl());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The id matches the x-customer-id header that call() sends, so the app and the direct
        // HTTP calls read and change the same lists.
        Utilities.saveExternalCustomerID("1001");
    }

    @After
    public void tearDown() {
        // The activity is destroyed and the looper drained while the server is still up; only then
        // is the server stopped.
        controller.destroy();
        idle();
        backend.stop();
    }

    /**
     * Polls every 20 ms for up to 15 s. Draining the main looper on each pass delivers the
     * Retrofit callbacks that are posted to it; without idle() the condition could never change.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            idle();
        }
    }

    /** Calls the backend as customer 1001 and gives the body of its answer. */
    private String call(String method, String list, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "browse/" + list).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("x-customer-id", "1001");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException on an error status, so a failed seeding call fails the
        // test instead of passing silently.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void favouritesListDeleteAndKeepARowWhoseRequestFailed() throws Exception {
        // Seeded in this order, 101 is expected in row 0 and coll-strength in row 1.
        call("POST", "favorites", "{\"itemId\":\"101\",\"itemType\":\"video\"}");
        call("POST", "favorites", "{\"itemId\":\"coll-strength\",\"itemType\":\"tab\"}");
        showTab("Favorites");
        RecyclerView list = (RecyclerView) FavoritesTab.current.getView();
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("101", childId(list, 0));
        assertEquals("coll-strength", childId(list, 1));

        // The more button on row 0, which is item 101, should open a BaseActionMoreBottomSheet
        // titled with that item's title.
        list.getChildAt(0).findViewById(R.id.icMore).performClick();
        idle();
        boolean sheetShown = false;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // The |= means any one matching sheet among the fragments is enough.
            sheetShown |= fragment instanceof BaseActionMoreBottomSheet
                    && ((TextView) fragment.getView().findViewById(R.id.sheet_title)).getText().toString().equals("Morning Stretch");
        }
        assertTrue(sheetShown);

        delete(list, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The server's own list confirms the delete reached it: only the second entry remains, as
        // JSON.
        assertEquals("[{\"itemId\":\"coll-strength\",\"itemType\":\"tab\"}]", call("GET", "favorites", null));

        // an error status keeps the row as well
        Utilities.saveExternalCustomerID("9999");
        // The request now goes out as customer 9999.
        delete(list, 0);
        // There is no change to wait for here, so a fixed second passes before idle() delivers any
        // answer.
        Thread.sleep(1000);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // With the server stopped, the request fails to connect rather than getting a status, and
        // the row must still stay.
        backend.stop();
        delete(list, 0);
        Thread.sleep(1000);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void watchlistListsAndDeletes() throws Exception {
        // Seeded as 102 then 101, so 102 is expected in row 0.
        call("POST", "watchlist", "{\"itemId\":\"102\",\"itemType\":\"video\"}");
        call("POST", "watchlist", "{\"itemId\":\"101\",\"itemType\":\"video\"}");
        showTab("Watchlist");
        RecyclerView list = (RecyclerView) WatchListTab.current.getView();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("102", childId(list, 0));

        // both rows deleted before the server answers either
        synchronized (backend) {
            // The second tap still finds the other row at index 1, because no answer has removed
            // row 0 yet.
            delete(list, 0);
            delete(list, 1);
        }
        // Both answers have to arrive before the list is empty and the server's list reads [].
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("[]", call("GET", "watchlist", null));
    }
}
