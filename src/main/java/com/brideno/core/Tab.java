/*
 * Models a content tab and builds the ordered list of items it shows. The list is assembled from
 * the tab's own item map, its string properties, the shared registries in LVATabUtilities
 * (vidAppTabs, vidAppVideos, appProperties) and the Pivotshare media maps in
 * IntegrationPivotshare. getItemList picks one branch from the tab's configuration
 * (purchased-only, today, playlist template, Pivotshare home/author/category, VHX). Several
 * branches write generated items back into the item map before sorting them by numeric position
 * into the reused itemList. The load-check methods query the same registries to tell whether every
 * referenced video or child tab is already present. The remaining accessors mostly turn property
 * strings such as "1", "true" or template ids into flags.
 */
package com.brideno.core;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.brideno.core.api.modules.response.BrowseResponse;
import com.brideno.helper.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Tab extends CoreTab {

    /**
     * Reused across calls: getItemList clears and refills this same list and returns it, so a list
     * returned earlier changes when getItemList runs again.
     */
    private List<TabItem> itemList = new ArrayList<>();
    /**
     * Kept as the raw string and parsed only when read.
     */
    private String modularViewDisplayLimit;

    public void setModularViewDisplayLimit(String value) {
        this.modularViewDisplayLimit = value;
    }

    /**
     * A zero, negative, null or non-numeric value falls back to the constant default. For example
     * "12" gives 12, while "0" and "abc" both give LVAConstants.ModularViewDisplayLimit (the parse
     * failure is swallowed by the catch).
     */
    public int getModularViewDisplayLimit() {
        try {
            int limitValue = Integer.parseInt(this.modularViewDisplayLimit);
            return limitValue <= 0 ? LVAConstants.ModularViewDisplayLimit : limitValue;
        } catch (Exception exception) {
        }
        return LVAConstants.ModularViewDisplayLimit;
    }

    /**
     * Returns false at the first video item whose child id is missing from vidAppVideos, or the
     * first collection or tab item whose child id is missing from vidAppTabs. Items of any other
     * type are not checked. A null item map counts as loaded, but a Pivotshare tab still waiting
     * for its items makes the result false even when every lookup succeeds.
     */
    public Boolean allVideosAreLoaded() {
        Map<String, TabItem> tabItems = getTabItems();
        if (tabItems == null)
            return true;

        for (Map.Entry<String, TabItem> tabItem : tabItems.entrySet()) {
            if (tabItem.getValue().getType().equals("video")) {
                if (LVATabUtilities.vidAppVideos.get(tabItem.getValue().getChildId()) == null) {
                    Log.e("BRIDENO", "Checking video - TabId - " + tabItem.getValue().getTabId());
                    Log.e("BRIDENO", "Checking video - ChildId - " + tabItem.getValue().getChildId());
                    Log.e("BRIDENO", "Checking video - Video Result - " + LVATabUtilities.vidAppVideos.get(tabItem.getValue().getChildId()));
                    return false;
                }
            } else if (tabItem.getValue().getType().equals("collection") || tabItem.getValue().getType().equals("tab")) {
                if (LVATabUtilities.vidAppTabs.get(tabItem.getValue().getChildId()) == null) {
                    Log.e("BRIDENO", "Checking collection - ChildId - " + tabItem.getValue().getChildId());
                    Log.e("BRIDENO", "Checking collection - Tab Result - " + LVATabUtilities.vidAppTabs.get(tabItem.getValue().getChildId()));
                    return false;
                }
            }
        }

        if (isPivotshareTabWithVideosStillToBeLoaded())
            return false;

        return true;
    }

    /**
     * Unlike allVideosAreLoaded, this checks only that the global video registry is non-empty, not
     * that this tab's own videos are present.
     */
    public boolean isAllVideosAreLoaded() {
        if (LVATabUtilities.vidAppVideos.size() == 0)
            return false;
        else if (isPivotshareTabWithVideosStillToBeLoaded())
            return false;
        else
            return true;
    }

    /**
     * A Pivotshare tab counts as still loading while its item map is empty. The search-screen tab
     * and the horizontal-scroll videos template are never treated as pending.
     */
    public Boolean isPivotshareTabWithVideosStillToBeLoaded() {
        if (getDataSource().equals("Pivotshare") && getTabId().equals("SearchScreen")) {
            return false;
        } else if (getDataSource().equals("Pivotshare")
                && !getTemplateName().equals("Videos (Horizontal Scroll)")
                && getTabItems().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only template "3" under an app-wide DAP or VidApp source is checked. The method follows the
     * first map entry to a playlist tab, then that playlist's first entry to a video, and returns
     * false only when that video is missing. A missing or empty playlist tab counts as loaded, and
     * "first" means the map's iteration order.
     */
    public Boolean allYouTubeInformationIsLoaded() {
        Map<String, TabItem> tabItems = getTabItems();
        if (tabItems == null)
            return true;

        if (getTemplateId().equals("3")) {
            if (LVATabUtilities.getDataSource().equals("DAP") || LVATabUtilities.getDataSource().equals("VidApp")) {
                if (!tabItems.isEmpty()) {
                    Map.Entry<String, TabItem> firstItem = tabItems.entrySet().iterator().next();
                    Tab playlistTab = LVATabUtilities.vidAppTabs.get(firstItem.getValue().getChildId());
                    if (playlistTab != null && playlistTab.getTabItems() != null && !playlistTab.getTabItems().isEmpty()) {
                        Map.Entry<String, TabItem> firstPlaylistItem = playlistTab.getTabItems().entrySet().iterator().next();
                        Video youtubeVideo = LVATabUtilities.vidAppVideos.get(firstPlaylistItem.getValue().getChildId());
                        if (youtubeVideo == null)
                            return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Appends every map value to itemList without clearing it first, so callers must clear the
     * list beforehand or items are duplicated. It then sorts by parsed position.
     */
    private void loadItemsIntoList() {
        Map<String, TabItem> tabItems = getTabItems();
        if (tabItems == null)
            return;

        if (tabItems.size() > 0) {
            itemList.addAll(tabItems.values());
            try {
                Collections.sort(itemList, new Comparator<TabItem>() {
                    @Override
                    public int compare(TabItem p1, TabItem p2) {
                        int position1;
                        int position2;

                        try {
                            position1 = Integer.parseInt(p1.getPosition());
                        } catch (NumberFormatException e) {
                            // A non-numeric position sorts last: positions "2", "x", "1" end up
                            // ordered 1, 2, x.
                            position1 = Integer.MAX_VALUE;
                        }

                        try {
                            position2 = Integer.parseInt(p2.getPosition());
                        } catch (NumberFormatException e) {
                            position2 = Integer.MAX_VALUE;
                        }
                        // Integer.compare is needed here because subtracting from
                        // Integer.MAX_VALUE could overflow and invert the order.
                        return Integer.compare(position1, position2);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the items to display for this tab. The branches are checked in order and the first
     * match wins. The purchased-only, today, playlist, Pivotshare home and Pivotshare author
     * branches return early. The category branch, and any tab that matches no branch, fall through
     * to the VHX steps and the final sort. A null item map returns itemList as it is.
     */
    public List<TabItem> getItemList() {
        Map<String, TabItem> tabItems = getTabItems();
        if (tabItems == null)
            return itemList;

        // Emptying the shared list first keeps items from the previous call from piling up, since
        // loadItemsIntoList and the branches below only append.
        if (itemList != null && itemList.size() > 0) {
            itemList.clear();
        }

        // Keeps non-collection items whose video is purchased and collection items whose tab is
        // purchased. Items whose video or tab resolves to null are dropped.
        if (isOnlyDisplayPurchasedContent()) {
            for (TabItem tabItem : tabItems.values()) {
                if (!tabItem.isCollection()) {
                    Video v = tabItem.getVideo();
                    if (v != null) {
                        if (v.isPurchased()) {
                            itemList.add(tabItem);
                        }
                    }
                } else {
                    Tab t = tabItem.getTab();
                    if (t != null) {
                        if (t.isPurchased()) {
                            itemList.add(tabItem);
                        }
                    }
                }
            }
            // Sorts by TabItem's own natural ordering, not by the position comparator used
            // elsewhere in this class.
            Collections.sort(itemList);
            return itemList;
        } else if (isTodayTab()) {
            ArrayList<TabItem> todayItemList = new ArrayList<>();
            Calendar today = Calendar.getInstance();
            for (TabItem tabItem : tabItems.values()) {
                Video v = tabItem.getVideo();
                if (v != null) {
                    Log.d("BRIDENO", "getItemList: " + v.getSourceDateUploaded());
                    Calendar c = v.getSourceDateUploaded();
                    if (c != null) {
                        if (c.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) &&
                                c.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                                c.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                            todayItemList.add(tabItem);
                        }
                    }
                }
            }
            return todayItemList;
        } else if (isTodayTab()) {
            Calendar today = Calendar.getInstance();
            for (TabItem tabItem : tabItems.values()) {
                Video v = tabItem.getVideo();
                if (v != null) {
                    Log.d("BRIDENO", "getItemList: " + v.getSourceDateUploaded());
                    Calendar c = v.getSourceDateUploaded();
                    if (c != null) {
                        if (c.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) &&
                                c.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                                c.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                            itemList.add(tabItem);
                        }
                    }
                }
            }
            return itemList;
        } else if (getTemplateId().equals("3") && getDataSource().equals("VidApp")) {
            if (getProperties().get("PlaylistIds") != null) {
                String playlistIds[] = getProperties().get("PlaylistIds").split(",");
                for (int i = 0; i < playlistIds.length; i++) {
                    TabItem tabItem = new TabItem();
                    tabItem.setChildId(playlistIds[i]);
                    tabItem.setType("collection");
                    tabItem.setPosition(String.valueOf(i + 1));
                    tabItems.put(String.valueOf(i), tabItem);
                }
            }

            loadItemsIntoList();
            return itemList;
        } else if (getDataSource().equals("Pivotshare") && getSourceId().equals("home")) {
            // indexPos is the next free row position. Each generated row takes one slot, so later
            // sections move up when earlier ones are absent.
            int indexPos = 0;
            if (IntegrationPivotshare.featureMedia.size() > 0) {
                TabItem tabItem = new PivotShareCarouserTabItem();
                tabItem.setDataSource("Pivotshare");
                tabItem.setType("feature");
                tabItem.setTabId(getTabId());
                tabItem.setPosition(String.valueOf(indexPos));
                tabItem.setChildId("featuredMediaTab");
                tabItems.put("FeatureMedia", tabItem);
                indexPos++;
            }

            String showTopCollectionsFlag = LVATabUtilities.appProperties.get("show_index_top_collections");
            String showCollectionsFlag = LVATabUtilities.appProperties.get("show_index_collections");

            // Both app properties must be non-empty for the collections section to be considered.
            // It is then skipped only when both are "false".
            if (!TextUtils.isEmpty(showCollectionsFlag) && !TextUtils.isEmpty(showTopCollectionsFlag)) {
                if (showTopCollectionsFlag.equals("false") && showCollectionsFlag.equals("false")) {

                } else {
                    Map<String, TabItem> featuredCollections = new HashMap<String, TabItem>();
                    // Collects every registered Pivotshare collection whose thumbnail source is
                    // not the string "null". These become the items of a generated tab registered
                    // as "featuredCollectionsTab", so the carousel item below can resolve it by
                    // child id. Each call replaces the previous registration.
                    for (Map.Entry<String, Tab> tab : LVATabUtilities.vidAppTabs.entrySet()) {
                        if (tab.getValue().getPivotshareType().equals("collection")) {
                            TabItem tabItem = new TabItem();
                            tabItem.setDataSource("Pivotshare");
                            tabItem.setType("collection");
                            tabItem.setChildId(tab.getValue().getTabId());
                            tabItem.setPosition(tab.getValue().getTabItemPosition());
                            tabItem.mediaCount = tab.getValue().getMediaCount();
                            Tab tabValue = LVATabUtilities.vidAppTabs.get(tab.getValue().getTabId());
                            if (!tabValue.getThumbnailSource().equals("null")) {
                                featuredCollections.put(tab.getKey(), tabItem);
                            }
                        }
                    }
                    if (featuredCollections.size() > 0) {
                        Tab tab = new Tab();
                        tab.setDataSource("Pivotshare");
                        tab.setType("collection");
                        tab.setTabId("featuredCollectionsTab");
                        tab.setTabItems(featuredCollections);
                        LVATabUtilities.vidAppTabs.put(tab.getTabId(), tab);

                        TabItem tabItemHeader = new TabItem();
                        tabItemHeader.setType("sectionheader");
                        tabItemHeader.setPosition(String.valueOf(indexPos));
                        indexPos++;
                        String featuredCollection = LVATabUtilities.context.getString(R.string.featured_collections);
                        tabItemHeader.setSectionHeader(featuredCollection);
                        tabItemHeader.setChildId("sectionHeaderFeaturedCollections");
                        tabItems.put("sectionHeaderFeaturedCollections", tabItemHeader);

                        TabItem tabItem = new PivotShareFeatureCollectionTabItem();
                        tabItem.setDataSource("Pivotshare");
                        tabItem.setType("collection");
                        tabItem.setPosition(String.valueOf(indexPos));
                        indexPos++;
                        tabItem.setChildId("featuredCollectionsTab");
                        tabItems.put("FeaturedCollections", tabItem);
                    }

                }
            }

            // The header takes indexPos and each video is placed at indexPos + 1 plus its own
            // position. For example, with the feature carousel and featured collections both
            // present, indexPos is 3: the header sits at 3 and videos with positions "0" and "2"
            // go to 4 and 6. An unparseable video position stays at Integer.MAX_VALUE and sorts
            // last.
            if (IntegrationPivotshare.latestMedia.size() > 0) {
                TabItem tabItem = new TabItem();
                tabItem.setType("sectionheader");
                tabItem.setPosition(String.valueOf(indexPos));
                int videoPos = indexPos + 1;

                String latestVideos = LVATabUtilities.context.getString(R.string.latest_videos);
                tabItem.setSectionHeader(latestVideos);
                tabItem.setChildId("sectionHeaderLatestVideos");
                tabItems.put("sectionHeaderLatestVideos", tabItem);
                for (Map.Entry<String, Video> video : IntegrationPivotshare.latestMedia.entrySet()) {
                    TabItem tabItemVideo = new TabItem();
                    tabItemVideo.setDataSource("Pivotshare");
                    tabItemVideo.setType("video");
                    tabItemVideo.setTabId(getTabId());
                    tabItemVideo.setChildId(video.getValue().getVideoId());
                    int videoPosInt = Integer.MAX_VALUE;
                    try {
                        videoPosInt = videoPos + Integer.parseInt(video.getValue().getTabItemPosition());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    tabItemVideo.setPosition(String.valueOf(videoPosInt));
                    tabItems.put(video.getValue().getVideoId(), tabItemVideo);
                }
            }

            // Copies into itemList only the map entries whose key is also a key of latestMedia,
            // plus the generated feature, collections and header entries. Any other entries stay
            // in the map but are not shown.
            for (Map.Entry<String, TabItem> tabItem : tabItems.entrySet()) {
                if (IntegrationPivotshare.latestMedia.containsKey(tabItem.getKey())) {
                    itemList.add(tabItem.getValue());
                } else if (tabItem.getKey().equals("FeatureMedia")) {
                    itemList.add(tabItem.getValue());
                } else if (tabItem.getKey().equals("FeaturedCollections")) {
                    itemList.add(tabItem.getValue());
                } else if (tabItem.getKey().equals("sectionHeaderFeaturedCollections")) {
                    itemList.add(tabItem.getValue());
                } else if (tabItem.getKey().equals("sectionHeaderLatestVideos")) {
                    itemList.add(tabItem.getValue());
                }
            }

            // sort items by their numeric position
            try {
                Collections.sort(itemList, new Comparator<TabItem>() {

                    @Override
                    public int compare(TabItem lhs, TabItem rhs) {
                        int position1;
                        int position2;
                        try {
                            position1 = Integer.parseInt(lhs.getPosition());
                        } catch (NumberFormatException e) {
                            position1 = Integer.MAX_VALUE;
                        }

                        try {
                            position2 = Integer.parseInt(rhs.getPosition());
                        } catch (NumberFormatException e) {
                            position2 = Integer.MAX_VALUE;
                        }

                        return Integer.compare(position1, position2);
                    }

                });
            } catch (Exception e) {
            }

            return itemList;
        } else if (getDataSource().equals("Pivotshare") && getSourceId().equals("author")) {
            TabItem tabItemAuthorHeader = new TabItem();
            tabItemAuthorHeader.setType("sectionheader");
            tabItemAuthorHeader.setPosition("0");
            String authors = LVATabUtilities.context.getString(R.string.authors);
            tabItemAuthorHeader.setSectionHeader(authors);
            tabItemAuthorHeader.setChildId("sectionHeaderAuthors");
            tabItems.put("sectionHeaderAuthors", tabItemAuthorHeader);
            itemList.add(tabItemAuthorHeader);
            for (Map.Entry<String, Tab> tab : LVATabUtilities.vidAppTabs.entrySet()) {
                if (tab.getValue().getPivotshareType().equals("author")) {
                    TabItem tabItem = new TabItem();
                    tabItem.setDataSource("Pivotshare");
                    tabItem.setType("collection");
                    tabItem.setChildId(tab.getValue().getTabId());
                    tabItem.setPosition(tab.getValue().getTabItemPosition());
                    tabItem.mediaCount = tab.getValue().getMediaCount();
                    tabItems.put(tab.getValue().getTabId(), tabItem);
                    itemList.add(tabItem);
                }
            }

            return itemList;
        } else if (getDataSource().equals("Pivotshare") && getSourceId().equals("category")) {
            for (Map.Entry<String, Tab> tab : LVATabUtilities.vidAppTabs.entrySet()) {
                if (tab.getValue().getPivotshareType().equals("category")) {
                    TabItem tabItem = new TabItem();
                    tabItem.setDataSource("Pivotshare");
                    tabItem.setType("collection");
                    tabItem.setChildId(tab.getValue().getTabId());
                    tabItem.setPosition(tab.getValue().getTabItemPosition());
                    tabItem.mediaCount = tab.getValue().getMediaCount();
                    tabItems.put(tab.getValue().getTabId(), tabItem);
                }
            }
        }

        // For a VHX main tab marked as Downloads or using template "19", each registered video
        // whose isDownloaded() is 2 becomes a video item keyed by its video id. Positions run 1,
        // 2, … in registry iteration order.
        if (getDataSource().equals("VHX") && getIsMainTab().equals("1") && ((getProperties().get("VHXTabType") != null && getProperties().get("VHXTabType").equals("Downloads")) || getTemplateId().equals("19"))) {

            int position = 1;
            for (Map.Entry<String, Video> videoItem : LVATabUtilities.vidAppVideos.entrySet()) {
                if (videoItem.getValue().isDownloaded() == 2) {
                    TabItem tabItem = new TabItem();
                    tabItem.setType("video");
                    tabItem.setChildId(videoItem.getValue().getVideoId());
                    tabItem.setPosition(String.valueOf(position));
                    tabItems.put(videoItem.getValue().getVideoId(), tabItem);

                    position++;
                }
            }
        }

        // isVHXTypeDisplay returns false in this class, so this block runs only where an override
        // returns true.
        if (getDataSource().equals("VHX") && isVHXTypeDisplay()) {
            // Clearing the map means the VHX type groups replace everything in it, including any
            // download items just added.
            tabItems.clear();

            // Counts the enabled groups. The count limits how many levels loadVHXTypeItems
            // recurses.
            int numberOfTypes = 0;

            Boolean vhxShowCategories = false;
            Boolean vhxShowSeries = false;
            Boolean vhxShowMovies = false;
            Boolean vhxShowPlaylists = false;

            if (getProperties().get("VHXShowCategories") != null && getProperties().get("VHXShowCategories").equals("true")) {
                numberOfTypes = 1;
                vhxShowCategories = true;
            }
            if (getProperties().get("VHXShowSeries") != null && getProperties().get("VHXShowSeries").equals("true")) {
                numberOfTypes = numberOfTypes + 1;
                vhxShowSeries = true;
            }
            if (getProperties().get("VHXShowMovies") != null && getProperties().get("VHXShowMovies").equals("true")) {
                numberOfTypes = numberOfTypes + 1;
                vhxShowMovies = true;

            }
            if (getProperties().get("VHXShowPlaylists") != null && getProperties().get("VHXShowPlaylists").equals("true")) {
                numberOfTypes = numberOfTypes + 1;
                vhxShowPlaylists = true;
            }

            loadVHXTypeItems(0, vhxShowCategories, vhxShowSeries, vhxShowMovies, vhxShowPlaylists, numberOfTypes);
        }

        // Shared exit for the category branch and for every tab that matched no earlier branch.
        loadItemsIntoList();
        return itemList;
    }

    /**
     * Returns this tab's id plus the ids reachable from it. A child that is a registered tab
     * contributes its own recursive set; any other child contributes its child id. A null item map
     * returns an empty set that does not include this tab's id.
     */
    public Set<String> getAllChildIdsRecursive() {
        Map<String, TabItem> tabItems = getTabItems();
        if (tabItems == null)
            return new HashSet<>(0);

        Set<String> result = new HashSet<>();
        result.add(getTabId());
        for (TabItem item : tabItems.values()) {
            Tab tab = LVATabUtilities.vidAppTabs.get(item.getChildId());
            if (tab != null)
                result.addAll(tab.getAllChildIdsRecursive());
            else
                result.add(item.getChildId());
        }

        return result;
    }

    /**
     * Matches this tab's id, any direct child id, or an id found by searching registered child
     * tabs. A null or empty id, or a null item map, gives false; the map check comes first, so
     * even this tab's own id is not matched when the map is null.
     */
    public boolean containsChildId(String childId) {
        Map<String, TabItem> tabItems = getTabItems();
        if (tabItems == null)
            return false;

        if (TextUtils.isEmpty(childId))
            return false;

        if (childId.equals(getTabId()))
            return true;

        for (TabItem item : tabItems.values()) {
            if (childId.equals(item.getChildId()))
                return true;
            Tab tab = LVATabUtilities.vidAppTabs.get(item.getChildId());
            if (tab != null && tab.containsChildId(childId))
                return true;
        }

        return false;
    }

    /**
     * Uses the thumbnail for the requested resolution when there is one. It falls back to the
     * thumbnail source when the map is absent or has no entry, then lets Config turn the id into a
     * URI.
     */
    public String getThumbnailURI(String resolution) {
        String id;

        if (getThumbnails() == null)
            id = getThumbnailSource();
        else {
            id = getThumbnails().get(resolution);
            if (TextUtils.isEmpty(id))
                id = getThumbnailSource();
        }
        return Config.getThumbnailURI(id);
    }

    @Override
    public boolean isPurchased() {
        return Utilities.isItemPurchased(getType(), getTabId());
    }

    /**
     * Only the exact value "1" enables the filter that getItemList applies.
     */
    public boolean isOnlyDisplayPurchasedContent() {
        String value = getProperties().get("OnlyDisplayPurchasedContent");
        return !TextUtils.isEmpty(value) && value.equals("1");
    }

    public Video getPreviewVideo() {
        return LVATabUtilities.vidAppVideos.get(getPreviewVideoId());
    }

    /**
     * Each call copies one VHX source tab's items, in the fixed priority movies, series,
     * categories, playlists. It then recurses with that flag cleared and index raised by the
     * source's size, so each later group continues the numbering. For example, three movies at
     * positions 1–3 followed by two series at 1–2 give series positions 4–5. Source tabs must be
     * registered under these names and their positions must be numeric for parseInt.
     */
    public void loadVHXTypeItems(int index, boolean vhxShowCategories, boolean vhxShowSeries, boolean vhxShowMovies, boolean vhxShowPlaylists, int numberOfTypes) {
        Map<String, TabItem> tabItems = getTabItems();
        if (tabItems == null)
            return;

        // The recursion stops when the count reaches zero, even if some flags are still set.
        if (numberOfTypes > 0) {
            if (vhxShowMovies) {
                for (Map.Entry<String, TabItem> tabItem : LVATabUtilities.vidAppTabs.get("VHXMovies").getTabItems().entrySet()) {
                    TabItem tab = new TabItem();
                    tab.setTabId(tabItem.getValue().getTabId());
                    tab.setPosition(String.valueOf(Integer.parseInt(tabItem.getValue().getPosition()) + index));
                    tab.setChildId(tabItem.getValue().getChildId());
                    tab.setType("collection");
                    tab.setVhxItemsCount(tabItem.getValue().getVhxItemsCount());
                    // Prefixing the key with the source name keeps entries from different groups
                    // with the same position from overwriting each other.
                    tabItems.put("VHXMovies" + tabItem.getValue().getPosition(), tab);
                }
                loadVHXTypeItems((index + LVATabUtilities.vidAppTabs.get("VHXMovies").getTabItems().size()), vhxShowCategories, vhxShowSeries, false, vhxShowPlaylists, (numberOfTypes - 1));
            } else if (vhxShowSeries) {
                for (Map.Entry<String, TabItem> tabItem : LVATabUtilities.vidAppTabs.get("VHXSeries").getTabItems().entrySet()) {
                    TabItem tab = new TabItem();
                    tab.setTabId(tabItem.getValue().getTabId());
                    tab.setPosition(String.valueOf(Integer.parseInt(tabItem.getValue().getPosition()) + index));
                    tab.setChildId(tabItem.getValue().getChildId());
                    tab.setType("collection");
                    tab.setVhxItemsCount(tabItem.getValue().getVhxItemsCount());
                    tabItems.put("VHXSeries" + tabItem.getValue().getPosition(), tab);
                }
                loadVHXTypeItems((index + LVATabUtilities.vidAppTabs.get("VHXSeries").getTabItems().size()), vhxShowCategories, false, false, vhxShowPlaylists, (numberOfTypes - 1));
            } else if (vhxShowCategories) {
                for (Map.Entry<String, TabItem> tabItem : LVATabUtilities.vidAppTabs.get("VHXCategory").getTabItems().entrySet()) {
                    TabItem tab = new TabItem();
                    tab.setTabId(tabItem.getValue().getTabId());
                    tab.setPosition(String.valueOf(Integer.parseInt(tabItem.getValue().getPosition()) + index));
                    tab.setChildId(tabItem.getValue().getChildId());
                    tab.setType("collection");
                    tab.setVhxItemsCount(tabItem.getValue().getVhxItemsCount());
                    tabItems.put("VHXCategory" + tabItem.getValue().getPosition(), tab);
                }
                loadVHXTypeItems((index + LVATabUtilities.vidAppTabs.get("VHXCategory").getTabItems().size()), false, false, false, vhxShowPlaylists, (numberOfTypes - 1));
            } else if (vhxShowPlaylists) {
                for (Map.Entry<String, TabItem> tabItem : LVATabUtilities.vidAppTabs.get("VHXPlaylist").getTabItems().entrySet()) {
                    TabItem tab = new TabItem();
                    tab.setTabId(tabItem.getValue().getTabId());
                    tab.setPosition(String.valueOf(Integer.parseInt(tabItem.getValue().getPosition()) + index));
                    tab.setChildId(tabItem.getValue().getChildId());
                    tab.setType("collection");
                    tab.setVhxItemsCount(tabItem.getValue().getVhxItemsCount());
                    tabItems.put("VHXPlaylist" + tabItem.getValue().getPosition(), tab);
                }
            }
        }
    }

    /**
     * Returns false here, which disables the VHX type block in getItemList.
     */
    public boolean isVHXTypeDisplay() {
        return false;
    }

    /**
     * The ids "0", "" and "-1" all mean there is no preview video.
     */
    public Boolean hasPreviewVideo() {
        return !getPreviewVideoId().equals("0") && !getPreviewVideoId().equals("")
                && !getPreviewVideoId().equals("-1");
    }

    /**
     * A value is validated as a colour only when the default starts with "#". A missing or
     * unparseable colour is replaced by the default. For non-colour defaults, the raw property is
     * returned as is, which may be null.
     */
    public String getTabProperty(String propertyName, String defaultValue) {
        String value = getProperties().get(propertyName);
        if (defaultValue.startsWith("#")) {
            try {
                // The parse only validates the value; the parsed colour is discarded and the
                // original string is returned.
                Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                value = defaultValue;
            } catch (StringIndexOutOfBoundsException e) {
                value = defaultValue;
            } catch (NullPointerException e) {
                value = defaultValue;
            }
        }
        return value;
    }

    /**
     * True when the Website property contains any of three fixed markers. Unlike most accessors
     * here, this one tolerates a null properties map.
     */
    public boolean isBrowerWebTab() {
        String website = getProperties() != null ? getProperties().get("Website") : null;
        if (!TextUtils.isEmpty(website)
                && (website.contains("zoom.us") || website.contains("//m.me/") || website.contains("tryinteract.com"))) {
            return true;
        }
        return false;
    }

    /**
     * Only the exact, case-sensitive value "TODAY" selects the today filter in getItemList.
     */
    public boolean isTodayTab() {
        String value = getProperties().get("AutoCollectionPublishedDate");
        if (value != null && value.equals("TODAY")) {
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive substring test, so a tag such as "Daily-Workout" matches.
     */
    public boolean checkDailyVideoContainsInAutoCollectionTag() {
        String tag = getProperties().get("AutoCollectionTag");
        if (TextUtils.isEmpty(tag)) {
            return false;
        } else {
            return tag.toLowerCase().contains("daily");
        }
    }

    /**
     * A tab is locked when the LockedUntilSignIn flag is "1" or its template is "25" or "23",
     * whatever the flag says.
     */
    public boolean isLockedUntilSignInTab() {
        return (getProperties() != null
                && getProperties().get("LockedUntilSignIn") != null
                && getProperties().get("LockedUntilSignIn").equals("1"))
                || getTemplateId().equals("25")
                || getTemplateId().equals("23");
    }

    @Override
    public boolean isCollection() {
        return true;
    }

    public boolean isModular() {
        if (getTemplateId().equals("30")) {
            return true;
        }
        return false;
    }

    /**
     * Matches a browse response either by item id or by this tab's source id equal to the
     * response's sourceVideoId rendered as a string.
     */
    public boolean isCheck(BrowseResponse browseResponse) {
        if (getTabId().equals(browseResponse.itemId)) {
            return true;
        }
        if (getSourceId().equals(String.valueOf(browseResponse.sourceVideoId))) {
            return true;
        }
        return false;
    }

    @Override
    public int getDuration() {
        // -1 marks that a tab has no duration of its own.
        return -1;
    }

    @Override
    public boolean isSectionHeader() {
        return getType().equalsIgnoreCase("sectionheader");
    }

    @Override
    public boolean isMainTab() {
        return getIsMainTab().equals("1");
    }

    public boolean hasAboutTab() {
        return !TextUtils.isEmpty(getDescription());
    }

    /**
     * Main tabs never show comments. Other tabs show them when the app's data source is Uscreen or
     * the app property ShowCommentsForItems is "1".
     */
    @Override
    public boolean hasComments() {
        if (!TextUtils.isEmpty(getIsMainTab()) && getIsMainTab().equals("1"))
            return false;

        //All Uscreen items show comments
        return LVATabUtilities.getDataSource().equals("Uscreen") || LVATabUtilities.getAppProperty("ShowCommentsForItems").equals("1");
    }

    @Override
    public boolean canWriteComments() {
        // Writing needs comments to be shown. Under a Kajabi data source it is allowed only for
        // one specific app id.
        return hasComments() && (!LVATabUtilities.getDataSource().equals("Kajabi") || LVATabUtilities.getAppId().equals("OneCommune"));
    }

    @Override
    public boolean shouldShowMoreOptions() {
        //more options are hidden for main tabs and in Pivotshare apps
        if ((LVATabUtilities.getDataSource().equals("Uscreen") && getDataSource().equals("Category")) || getIsMainTab().equals("1") || LVATabUtilities.getDataSource().equalsIgnoreCase("Pivotshare")) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isLockScreen() {
        return isLockedUntilSignInTab();
    }

    public boolean hasResources() {
        return getResources() != null && getResources().size() > 0;
    }

    /**
     * Collection details are used only when neither this tab's nor the app's data source is
     * Pivotshare.
     */
    public boolean isCollectionDetailTab() {
        return !getDataSource().equals("Pivotshare") && !LVATabUtilities.getDataSource().equals("Pivotshare");
    }

    /**
     * This and the two nav-bar accessors below turn on only for the exact value "1"; a missing
     * property means off.
     */
    public boolean displayFilter() {
        String displayFilter = getProperties().get("NavBarFilterView");
        if (displayFilter != null && displayFilter.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean displaySearch() {
        String displaySearch = getProperties().get("NavBarSearchView");
        if (displaySearch != null && displaySearch.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean displayNotification() {
        String displayNotification = getProperties().get("NavBarNotificationsView");
        if (displayNotification != null && displayNotification.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only template "25" uses the dropdown description adapter.
     */
    public boolean isDetailsDescriptionDropdownAdapter() {
        if (getTemplateId().equals("25")) {
            return true;
        }
        return false;
    }
}
