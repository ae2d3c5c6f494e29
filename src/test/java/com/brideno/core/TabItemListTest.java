/*
 * Before each test, the shipped tab data is loaded into LVATabUtilities and appProperties and
 * IntegrationPivotshare's feature and latest media are cleared. Tests then build extra tabs and
 * videos from relaxed JSON with Gson and register them in vidAppTabs and vidAppVideos, so
 * getItemList can resolve their child ids. Each test covers one way getItemList builds its rows:
 * position order, purchased-only content, today's uploads, template 3 playlists, Pivotshare home,
 * author and category tabs, and VHX downloads.
 */
package com.brideno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brideno.refactor.usecase.request.GettingTabDataUseCase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Tab.getItemList: the rows every list shows, per branch, in their order.
 */
@RunWith(RobolectricTestRunner.class)
public class TabItemListTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LVATabUtilities.context = context;
        // Cleared so that settings such as DataSource or the show_index flags set by one test do
        // not reach the next.
        LVATabUtilities.appProperties.clear();
        GettingTabDataUseCase.loadTabData(context);
        IntegrationPivotshare.featureMedia.clear();
        IntegrationPivotshare.latestMedia.clear();
    }

    /**
     * Gson's fromJson accepts single quotes and unquoted names, which keeps these JSON strings
     * short.
     */
    private static Tab tab(String json) {
        Tab tab = new Gson().fromJson(json, Tab.class);
        LVATabUtilities.vidAppTabs.put(tab.getTabId(), tab);
        return tab;
    }

    private static Video video(String id, String position) {
        Video video = new Gson().fromJson("{videoId:'" + id + "',tabItemPosition:'" + position + "'}", Video.class);
        LVATabUtilities.vidAppVideos.put(id, video);
        return video;
    }

    /**
     * For example, item("a", "video", "101", "10") gives
     * 'a':{type:'video',childId:'101',position:'10'}.
     */
    private static String item(String key, String type, String childId, String position) {
        return "'" + key + "':{type:'" + type + "',childId:'" + childId + "',position:'" + position + "'}";
    }

    private static List<String> childIds(List<TabItem> items) {
        List<String> ids = new ArrayList<>();
        for (TabItem item : items) ids.add(item.getChildId());
        return ids;
    }

    @Test
    public void mainTabOfTheShippedContentListsItsRowsInPositionOrderAndEachRowResolves() {
        Tab videos = LVATabUtilities.vidAppTabs.get("tab-videos");
        List<TabItem> items = videos.getItemList();
        // The first check fixes the order of the shipped videos tab. The loops then check that
        // every row of every shipped tab resolves to an item.
        assertEquals(Arrays.asList("101", "102", "coll-strength", "coll-premium", "106"), childIds(items));
        for (Tab tab : LVATabUtilities.vidAppTabs.values()) {
            for (TabItem item : tab.getItemList()) {
                assertNotNull(tab.getTabId() + " -> " + item.getChildId(), item.getItem());
            }
        }
    }

    @Test
    public void itemsAreSortedByNumericPositionWithUnparseablePositionsLast() {
        Tab tab = tab("{tabId:'t',tabItems:{" + item("a", "video", "101", "10") + "," + item("b", "video", "102", "x")
                + "," + item("c", "video", "103", "2") + "," + item("d", "video", "104", "1") + "}}");
        // Positions 10, x, 2 and 1 sort numerically as 1 (104), 2 (103), 10 (101), with the
        // unparseable x (102) last; a text sort would have put "10" before "2".
        assertEquals(Arrays.asList("104", "103", "101", "102"), childIds(tab.getItemList()));
        // a second call rebuilds the list instead of appending to it
        assertEquals(4, tab.getItemList().size());
    }

    @Test
    public void onlyPurchasedContentKeepsPurchasedChildrenInPositionOrder() {
        Tab tab = tab("{tabId:'t',properties:{OnlyDisplayPurchasedContent:'1'},tabItems:{"
                + item("a", "video", "105", "1") + "," + item("b", "video", "101", "3") + ","
                + item("c", "video", "102", "2") + "," + item("d", "collection", "coll-premium", "4") + ","
                + item("e", "collection", "coll-strength", "5") + "," + item("f", "video", "missing", "0") + "}}");
        // Dropped are 105 and coll-premium, which are not purchased, and missing, which has no
        // video. The rest keep position order: 102 (2), 101 (3), coll-strength (5).
        assertEquals(Arrays.asList("102", "101", "coll-strength"), childIds(tab.getItemList()));
    }

    @Test
    public void todayTabListsOnlyVideosUploadedToday() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // v1 was uploaded today, v2 yesterday, and v3 has no upload date, so only v1 passes the
        // TODAY filter.
        video("v1", "1").setSourceDateUploaded(Calendar.getInstance());
        video("v2", "2").setSourceDateUploaded(yesterday);
        video("v3", "3");
        Tab tab = tab("{tabId:'t',properties:{AutoCollectionPublishedDate:'TODAY'},tabItems:{"
                + item("a", "video", "v1", "1") + "," + item("b", "video", "v2", "2") + "," + item("c", "video", "v3", "3") + "}}");
        assertEquals(Arrays.asList("v1"), childIds(tab.getItemList()));
    }

    @Test
    public void vidAppTemplate3ListsItsPlaylistsInTheirOrder() {
        // The rows come from the comma-separated PlaylistIds in the order listed, each as a
        // collection, even though tabItems is empty.
        Tab tab = tab("{tabId:'t',templateId:'3',dataSource:'VidApp',properties:{PlaylistIds:'row-all,row-quick'},tabItems:{}}");
        List<TabItem> items = tab.getItemList();
        assertEquals(Arrays.asList("row-all", "row-quick"), childIds(items));
        assertTrue(items.get(0).isCollection());
    }

    @Test
    public void aMissingPlaylistItemOrTabColourFallsBackInsteadOfFailing() {
        LVATabUtilities.appProperties.put("DataSource", "VidApp");
        tab("{tabId:'empty-playlist',tabItems:{}}");
        Tab tab = tab("{tabId:'t',templateId:'3',tabItems:{" + item("a", "collection", "empty-playlist", "1") + "}}");
        // The template 3 tab's only item points to a tab with no items, and the check still
        // returns true.
        assertTrue(tab.allYouTubeInformationIsLoaded());
        // An unknown property returns the default passed in.
        assertEquals("#FFFFFF", tab.getTabProperty("NoSuchColour", "#FFFFFF"));
    }

    @Test
    public void pivotshareHomeShowsFeaturesCollectionsAndLatestVideosInSections() {
        LVATabUtilities.appProperties.put("show_index_top_collections", "true");
        LVATabUtilities.appProperties.put("show_index_collections", "true");
        IntegrationPivotshare.featureMedia.add(new Feature());
        tab("{tabId:'c1',dataSource:'Pivotshare',pivotshareType:'collection',thumbnailSource:'c1.jpg'}");
        // A thumbnailSource of the text 'null' keeps c2 out of the featured collections, which
        // list only c1.
        tab("{tabId:'c2',dataSource:'Pivotshare',pivotshareType:'collection',thumbnailSource:'null'}");
        IntegrationPivotshare.latestMedia.put("v2", video("v2", "2"));
        // v2 is put before v1, yet the home list shows v1 first, following their positions 1 and
        // 2.
        IntegrationPivotshare.latestMedia.put("v1", video("v1", "1"));
        // The home tab's own item, 101, does not appear among its rows.
        Tab home = tab("{tabId:'home',dataSource:'Pivotshare',sourceId:'home',tabItems:{" + item("old", "video", "101", "0") + "}}");

        assertEquals(Arrays.asList("featuredMediaTab", "sectionHeaderFeaturedCollections", "featuredCollectionsTab",
                "sectionHeaderLatestVideos", "v1", "v2"), childIds(home.getItemList()));
        assertEquals(Arrays.asList("c1"), childIds(LVATabUtilities.vidAppTabs.get("featuredCollectionsTab").getItemList()));
    }

    @Test
    public void pivotshareAuthorAndCategoryTabsListTabsOfTheirKind() {
        tab("{tabId:'a1',pivotshareType:'author',tabItemPosition:'1'}");
        tab("{tabId:'k2',pivotshareType:'category',tabItemPosition:'2'}");
        tab("{tabId:'k1',pivotshareType:'category',tabItemPosition:'1'}");
        Tab authors = tab("{tabId:'authors',dataSource:'Pivotshare',sourceId:'author',tabItems:{}}");
        Tab categories = tab("{tabId:'categories',dataSource:'Pivotshare',sourceId:'category',tabItems:{}}");

        // The authors tab starts with a section header; the categories tab has none and lists k1
        // before k2 by tabItemPosition, although k2 was registered first.
        assertEquals(Arrays.asList("sectionHeaderAuthors", "a1"), childIds(authors.getItemList()));
        assertEquals(Arrays.asList("k1", "k2"), childIds(categories.getItemList()));
    }

    @Test
    public void vhxDownloadsTabListsOnlyFullyDownloadedVideos() throws Exception {
        File folder = new File(context.getFilesDir(), "downloads/tab-workout");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "101.mp4").createNewFile());
        assertTrue(new File(folder, "102.mp4").createNewFile());
        // A 102temp file marks 102 as not fully downloaded, so only 101 is listed.
        assertTrue(new File(folder, "102temp").createNewFile());
        Tab downloads = tab("{tabId:'d',dataSource:'VHX',isMainTab:'1',properties:{VHXTabType:'Downloads'},tabItems:{}}");

        assertEquals(Arrays.asList("101"), childIds(downloads.getItemList()));
    }
}
