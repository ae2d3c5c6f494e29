/*
 * Represents one row of a tab that points by childId at a loaded video or tab, and it resolves
 * that id through the shared maps in LVATabUtilities each time it is asked. The type decides which
 * map is used: collection and tab rows read vidAppTabs, and all others read vidAppVideos. The
 * display helpers read the name, thumbnail and running time from whichever item was found, and
 * fall back to empty text when the child is not loaded. Purchase checks are passed on to
 * Utilities.
 */
package com.brideno.core;

import com.brideno.utilities.ObjectPool;

/**
 * One row of a tab: a video, a sub tab (collection) or a section header, at a position.
 */
public class TabItem implements Comparable<TabItem> {

    /**
     * Id of the item the row points at; a key into vidAppTabs or vidAppVideos, depending on type.
     */
    private String childId;
    private String type;
    /**
     * Kept as text, and parsed only for ordering by positionOf.
     */
    private String position;
    private String dataSource;
    private String tabId;
    private String sectionHeader;
    private String vhxItemsCount;
    public int mediaCount;

    /**
     * Ordered by numeric position; positions that do not parse come last.
     */
    @Override
    public int compareTo(TabItem other) {
        // Uses Integer.compare rather than subtraction, so the MAX_VALUE given to unparsable
        // positions cannot overflow. Positions "10", "3" and "x" sort as 3, 10, x, whereas text
        // order would put "10" first.
        return Integer.compare(positionOf(getPosition()), positionOf(other.getPosition()));
    }

    /**
     * Shared with Video.compareTo. Null, empty or non-numeric text makes parseInt throw
     * NumberFormatException, and such a position maps to Integer.MAX_VALUE.
     */
    static int positionOf(String position) {
        try {
            return Integer.parseInt(position);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    public String getChildId() {
        return ObjectPool.valueString(childId);
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getType() {
        return ObjectPool.valueString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosition() {
        return ObjectPool.valueString(position);
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDataSource() {
        return ObjectPool.valueString(dataSource);
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getTabId() {
        return ObjectPool.valueString(tabId);
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setSectionHeader(String sectionHeader) {
        this.sectionHeader = sectionHeader;
    }

    public String getVhxItemsCount() {
        return ObjectPool.valueString(vhxItemsCount);
    }

    public void setVhxItemsCount(String vhxItemsCount) {
        this.vhxItemsCount = vhxItemsCount;
    }

    public boolean isCollection() {
        return getType().equals("collection") || getType().equals("tab");
    }

    public Video getVideo() {
        return LVATabUtilities.vidAppVideos.get(getChildId());
    }

    public Tab getTab() {
        return LVATabUtilities.vidAppTabs.get(getChildId());
    }

    /**
     * The video or the tab this row points at; null when neither is loaded.
     */
    public IItem getItem() {
        if (isCollection())
            return getTab();
        return getVideo();
    }

    public boolean isPurchased() {
        IItem item = getItem();
        if (item instanceof Tab)
            return ((Tab) item).isPurchased();
        if (item instanceof Video)
            return ((Video) item).isPurchased();
        // Also false when the child item is not loaded in either map.
        return false;
    }

    /**
     * A product of the app covers the child item, so it can be bought.
     */
    public boolean isPurchasable() {
        // Only says that a product covers the item; whether it was bought is the check made by
        // isPurchased.
        return Utilities.isItemPurchasable(getType(), getChildId());
    }

    /**
     * Label of a row: a video's running time, or the number of items of a sub tab.
     */
    public String getRunningTimeOrNumberOfItemsInSubTabs() {
        if (isCollection()) {
            Tab tab = getTab();
            if (tab == null || tab.getTabItems() == null)
                return "";
            int count = tab.getTabItems().size();
            // Singular only for exactly one: 0 gives "0 ITEM", 1 gives "1 ITEM" and 2 gives "2
            // ITEMS".
            return count + (count > 1 ? " ITEMS" : " ITEM");
        }
        Video video = getVideo();
        return video == null ? "" : video.getVideoEntryTimeText();
    }

    public String getThumbnailURI(String resolution) {
        if (isCollection()) {
            Tab tab = getTab();
            return tab == null ? "" : tab.getThumbnailURI(resolution);
        }
        Video video = getVideo();
        return video == null ? "" : video.getThumbnailURI(resolution);
    }

    public String getItemNameOrTitle() {
        if (isCollection()) {
            Tab tab = getTab();
            return tab == null ? "" : tab.getName();
        }
        Video video = getVideo();
        return video == null ? "" : video.getTitle();
    }
}
