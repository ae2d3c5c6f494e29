/*
 * Holds a tab's fields and serves them to IItem and ISearchItem through getters. Most string
 * getters pass the field through ObjectPool.valueString instead of returning it directly.
 * getItemId and getTitle are aliases for the tab id and the name. Only some fields have setters;
 * the rest are only read in this class.
 */
package com.brideno.core;

import com.brideno.refactor.search.ISearchItem;
import com.brideno.utilities.ObjectPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored fields of a tab (a main tab, a collection or a sub tab), as loaded from the content.
 */
public abstract class CoreTab implements IItem, ISearchItem {

    private String tabId;
    private String name;
    private String type;
    private String dataSource;
    private String sourceId;
    private String templateName;
    private String templateId;
    private String isMainTab;
    /**
     * Properties and thumbnails start as empty maps, while tabItems and resources start null, so
     * only the latter two need a null check before use.
     */
    private Map<String, String> properties = new HashMap<>();
    /**
     * Items keyed by string; null until setTabItems, which isItems allows for.
     */
    private Map<String, TabItem> tabItems;
    private Map<String, String> thumbnails = new HashMap<>();
    private String thumbnailSource;
    private String previewVideoId;
    private String description;
    private String subtitle;
    private String tag;
    /**
     * Returned as is by getResources, so it may be null and a caller's changes reach the tab.
     */
    private List<Resource> resources;
    private String pivotshareType;
    private String tabItemPosition;
    /**
     * Returned raw; 0 when never set.
     */
    private int mediaCount;
    private boolean containVideo;
    private boolean isPublished;
    /**
     * False unless set, so a tab counts as not accessible in the app by default.
     */
    private boolean accessibleInApp = false;

    public String getTabId() {
        return ObjectPool.valueString(tabId);
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    @Override
    public String getItemId() {
        return getTabId();
    }

    public String getName() {
        return ObjectPool.valueString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getType() {
        return ObjectPool.valueString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getDataSource() {
        return ObjectPool.valueString(dataSource);
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public String getSourceId() {
        return ObjectPool.valueString(sourceId);
    }

    public String getTemplateName() {
        return ObjectPool.valueString(templateName);
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateId() {
        return ObjectPool.valueString(templateId);
    }

    public String getIsMainTab() {
        return ObjectPool.valueString(isMainTab);
    }

    public Map<String, String> getProperties() {
        // The same map object is returned, so edits through it change the tab's properties.
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public Map<String, TabItem> getTabItems() {
        return tabItems;
    }

    public void setTabItems(Map<String, TabItem> tabItems) {
        this.tabItems = tabItems;
    }

    public Map<String, String> getThumbnails() {
        return thumbnails;
    }

    public String getThumbnailSource() {
        return ObjectPool.valueString(thumbnailSource);
    }

    public String getPreviewVideoId() {
        return ObjectPool.valueString(previewVideoId);
    }

    @Override
    public String getDescription() {
        return ObjectPool.valueString(description);
    }

    @Override
    public String getSubtitle() {
        return ObjectPool.valueString(subtitle);
    }

    @Override
    public String getTag() {
        return ObjectPool.valueString(tag);
    }

    public List<Resource> getResources() {
        return resources;
    }

    public String getPivotshareType() {
        return ObjectPool.valueString(pivotshareType);
    }

    public String getTabItemPosition() {
        String position = ObjectPool.valueString(tabItemPosition);
        // An empty position reads as "0": "" gives "0", while "3" stays "3".
        return position.isEmpty() ? "0" : position;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public boolean isContainVideo() {
        return containVideo;
    }

    public void setContainVideo(boolean containVideo) {
        this.containVideo = containVideo;
    }

    /**
     * The tab holds items of its own.
     */
    public boolean isItems() {
        // False both when there are no items and when the map is null.
        return tabItems != null && !tabItems.isEmpty();
    }

    @Override
    public boolean isPublished() {
        return isPublished;
    }

    @Override
    public boolean isAccessibleInApp() {
        return accessibleInApp;
    }
}
