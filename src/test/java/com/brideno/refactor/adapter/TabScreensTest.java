/*
 * Robolectric tests of the tab screens MainActivity builds at start-up, read through the static
 * LVATabUtilities.viewPager. row() creates and binds a holder straight from the list's adapter, so
 * it can check positions that are not laid out and pick up data changed after setUp. The tests
 * check row labels and lock and coming-soon markers, a thumbnail fetched from a local HTTP server,
 * HTML text with its tags stripped, a modular section paged by show-more, and a carousel's page
 * count. Some tests add entries to the shared video and tab maps or change app properties before
 * reading the screens.
 */
package com.brideno.refactor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brideno.browse.PagerAdapter;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.refactor.customView.indicator.InstaDotView;
import com.brideno.refactor.navigator.MainActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The tab screens as the app starts them: item lists, the modular tab and its carousel.
 */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView pageList(int page) {
        // Pages come from the PagerAdapter; the fragment's view must already exist, which setUp's
        // idle guarantees for the pages the tests use.
        return ((PagerAdapter) LVATabUtilities.viewPager.getAdapter()).getItem(page).getView().findViewById(R.id.list_items);
    }

    /** Creates and binds the row at a position, as the list does when it scrolls there. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Uses the view type for that position so header, video and show-more rows each get their
        // own holder layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabScreenListsItsItemsWithTheAdapterOfItsTemplate() {
        // Set before binding because row() binds against current data; row 4, the last row, is
        // expected to show this video's coming-soon label.
        LVATabUtilities.vidAppVideos.get("106").setPublished(false);
        RecyclerView list = pageList(0);

        assertTrue(list.getAdapter() instanceof VideoSmallThumbnailsAdapter);
        assertEquals(5, list.getAdapter().getItemCount());
        View video = row(list, 0);
        assertEquals("Morning Stretch", text(video, R.id.labelTextView));
        assertEquals("4:05", text(video, R.id.labelRunningTime));
        assertEquals(View.GONE, video.findViewById(R.id.symbolLock).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.labelComingSoon).getVisibility());
        // Row 2 is a collection, whose running-time label shows its item count instead.
        assertEquals("3 ITEMS", text(row(list, 2), R.id.labelRunningTime));
        // Premium is locked until sign-in; the last video is not published yet.
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.symbolLock).getVisibility());
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.labelComingSoon).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowThumbnailIsDrawnFromTheMediaServer() throws Exception {
        // A 64 x 36 image of one solid colour, so any pixel of the drawn thumbnail can be compared
        // with it after scaling.
        Bitmap image = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(200, 120, 60));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same PNG, so the test does not depend on which URL the adapter
        // builds.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        try {
            // Thumbnail URLs are built from this base, so they now point at the local server.
            LVATabUtilities.appProperties.put("MediaBaseURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            RecyclerView list = pageList(0);
            // Rebinds row 0 so it requests its thumbnail with the new base URL; idle() then lays
            // it out so its holder can be found.
            list.getAdapter().notifyItemChanged(0);
            idle();
            ImageView thumbnail = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail);
            // The image arrives asynchronously; the loop polls every 20 ms and drains the main
            // looper so the delivered result is applied, failing after 15 seconds.
            long end = System.currentTimeMillis() + 15000;
            while (!(thumbnail.getDrawable() instanceof BitmapDrawable)) {
                if (System.currentTimeMillis() > end) fail("no thumbnail drawn");
                Thread.sleep(20);
                idle();
            }
            Bitmap drawn = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(Color.rgb(200, 120, 60), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aboutTabRendersItsHtmlDescription() {
        // Switching without smooth scrolling makes page 4 current at once, so its view exists
        // after idle().
        LVATabUtilities.viewPager.setCurrentItem(4, false);
        idle();
        View about = ((PagerAdapter) LVATabUtilities.viewPager.getAdapter()).getItem(4).getView();
        String text = text(about, R.id.text_tab);
        assertTrue(text, text.startsWith("About us"));
        // No '<' left means the HTML description was rendered as text with its tags removed.
        assertTrue(text, text.contains("support@example.com") && !text.contains("<"));
    }

    @Test
    public void modularTabShowsSectionsWithViewAllAndShowMore() {
        Gson gson = new Gson();
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            Video video = gson.fromJson("{videoId:'m" + i + "',title:'M" + i + "',isPublished:true}", Video.class);
            LVATabUtilities.vidAppVideos.put(video.getVideoId(), video);
            items.append("m").append(i).append(":{type:'video',childId:'m").append(i).append("',position:'").append(i).append("'},");
        }
        // modularViewDisplayLimit '3' sets the batch size, giving batches of 3, 3 and 2 for the
        // eight items.
        putTab(gson, "{tabId:'long',name:'Long',templateName:'Videos (Small Thumbnails)',templateId:'2',modularViewDisplayLimit:'3',tabItems:{" + items.substring(0, items.length() - 1) + "}}");
        putTab(gson, "{tabId:'mod',templateName:'Modular',templateId:'30',tabItems:{s:{type:'collection',childId:'long',position:'1'}}}");

        Utilities.openCollectionDetials("mod");
        idle();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.tab_container).getView().findViewById(R.id.list_items);

        // A header with view-all (more than 3 items), the first 3 rows, then show-more.
        RecyclerView.Adapter adapter = list.getAdapter();
        // 5 = header + 3 rows + show-more; after the first click 1 + 6 + 1 = 8; after the second
        // the last 2 rows replace the button, 1 + 8 = 9.
        assertEquals(5, adapter.getItemCount());
        View header = row(list, 0);
        assertEquals("Long", text(header, R.id.labelTextView));
        // The running-time label doubles as the view-all link here and is shown because 8 items
        // exceed the limit of 3.
        assertEquals(View.VISIBLE, header.findViewById(R.id.labelRunningTime).getVisibility());
        assertEquals("M3", text(row(list, 3), R.id.labelTextView));

        // Each show-more inserts the next 3 rows; the last batch replaces the button.
        row(list, 4).findViewById(R.id.show_more).performClick();
        assertEquals(8, adapter.getItemCount());
        assertEquals("M6", text(row(list, 6), R.id.labelTextView));
        row(list, 7).findViewById(R.id.show_more).performClick();
        assertEquals(9, adapter.getItemCount());
        assertEquals("M8", text(row(list, 8), R.id.labelTextView));
    }

    private static void putTab(Gson gson, String json) {
        com.brideno.core.Tab tab = gson.fromJson(json, com.brideno.core.Tab.class);
        LVATabUtilities.vidAppTabs.put(tab.getTabId(), tab);
    }

    @Test
    public void carouselShowsOnePageAnItemAndItsDots() {
        // Explore: the Featured carousel is the row under its header.
        RecyclerView list = pageList(1);
        // Position 1 is already laid out, so its on-screen holder is used rather than a freshly
        // bound row.
        View carousel = list.findViewHolderForAdapterPosition(1).itemView;
        ViewPager pager = carousel.findViewById(R.id.vp_image);
        InstaDotView dots = carousel.findViewById(R.id.view_dots);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
    }
}
