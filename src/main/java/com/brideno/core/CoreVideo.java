/*
 * Holds one video item's data as strings, lists and maps, filled through setters and read back
 * through getters that pass most string fields through ObjectPool.valueString. Several setters
 * filter their input, ignoring empty values and in some cases the literal "null" or "0", so a
 * field keeps its earlier value instead of being cleared. Chapters are kept in a map and put in
 * order on demand by getChapterList and its recursive helper. The file size is copied into the
 * app's shared preferences keyed by video id. The file size and in-app access calls both read
 * static state on LVATabUtilities. Comparison and the IItem queries, such as comments and
 * collection status, are left to subclasses.
 */
package com.brideno.core;

import android.content.Context;
import android.text.TextUtils;

import com.brideno.event.IVideo;
import com.brideno.refactor.search.ISearchItem;
import com.brideno.utilities.ObjectPool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This video represents a video that is owned by it's item.
 */
public abstract class CoreVideo implements Comparable<Video>, IVideo, IItem, ISearchItem {

    private String videoId;
    private String appId;
    private String title;
    private String subtitle;
    private String description;
    private String previewVideoId;
    private String vimeoId;
    private String tag;

    private String streamSessionId;

    private String tabItemPosition;

    public boolean isLoadData() {
        return isLoadData;
    }

    public void setLoadData(boolean loadData) {
        isLoadData = loadData;
    }

    /**
     * Only stored and returned through isLoadData and setLoadData; nothing else in this class
     * reads it.
     */
    private boolean isLoadData;
    private String durationSeconds;
    private List<Resource> resources;
    private String status;
    private Map<String, Chapter> chapters;
    /**
     * Files and thumbnails start as empty maps, so their getters return a non-null map until a
     * setter replaces it; chapters starts null, which getChapterList treats as having no chapters.
     */
    private Map<String, File> files = new HashMap<>();
    private Map<String, String> thumbnails = new HashMap<>();
    private String dateUploaded;

    private Calendar SourceDateUploaded;
    private String type;
    private String originalFilename;

    public void setSourceDateUploaded(Calendar sourceDateUploaded) {
        this.SourceDateUploaded = sourceDateUploaded;
    }

    public Calendar getSourceDateUploaded() {
        return SourceDateUploaded;
    }

    private String thumbnailSource;

    /**
     * Filled by getChapterList, which clears and refills the same instance on each call, so a list
     * returned earlier changes too.
     */
    private List<Chapter> chapterList;
    private String instructionalVideoId;

    private String productId;

    private String sourceId;

    private String dataSource;


    private String publisherId;
    private boolean isPublished;
    private String pivotSharePreviewVideoUrl;
    /**
     * The id of the tab the item comes from.
     */
    private String tabId;
    ArrayList<ViewOptions> viewOptions;

    /**
     * Defaults to false; isAccessibleInApp can return true without reading this field, depending
     * on the global data source.
     */
    private boolean accessibleInApp = false;

    public String getVideoId() {
        return ObjectPool.valueString(videoId);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getAppId() {
        return ObjectPool.valueString(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOriginalFilename() {
        return ObjectPool.valueString(originalFilename);
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

    /**
     * Gets the value of the {@link #title} property.
     *
     * @return possible object is {@link String }
     */
    @Override
    public String getTitle() {
        return ObjectPool.valueString(title);
    }

    /**
     * Sets the value of the {@link #title} property.
     *
     * @param value allowed object is {@link String }
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the value of the {@link #subtitle} property.
     *
     * @return null object is {@link String }
     */
    @Override
    public String getSubtitle() {
        return ObjectPool.valueString(subtitle);
    }

    /**
     * Sets the value of the {@link #subtitle} property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSubtitle(String value) {
        // Null and empty values are ignored, so once a subtitle is set this setter cannot clear
        // it.
        if (!TextUtils.isEmpty(value)) this.subtitle = value;
    }

    /**
     * Gets the value of the {@link #description} property.
     *
     * @return null object is {@link String }
     */
    @Override
    public String getDescription() {
        return ObjectPool.valueString(description);
    }

    /**
     * Sets the value of the {@link #description} property.
     *
     * @param value allowed object is {@link String }
     */
    public void setDescription(String value) {
        // Ignores null, empty and the literal text "null", keeping any earlier description instead
        // of storing that text.
        if (!TextUtils.isEmpty(value)) {
            if (!value.equals("null")) {
                this.description = value;
            }
        }
    }

    public String getThumbnailSource() {
        return ObjectPool.valueString(thumbnailSource);
    }

    public void setThumbnailSource(String value) {
        this.thumbnailSource = value;
    }

    public String getPreviewVideoId() {
        return ObjectPool.valueString(previewVideoId);
    }

    public void setPreviewVideoId(String value) {
        // A null, empty or "0" id is ignored and the previous id is kept.
        if (!TextUtils.isEmpty(value) && !value.equals("0")) this.previewVideoId = value;
    }

    public String getDurationSeconds() {
        return ObjectPool.valueString(durationSeconds);
    }

    public void setDurationSeconds(String value) {
        // Null is stored as an empty string, so the field is not null after this setter runs.
        this.durationSeconds = value == null ? "" : value;
    }

    @Deprecated
    public List<Resource> getResources() {
        // Returns the stored list directly, so it is null if the setter was never called.
        return this.resources;
    }

    public void setResources(List<Resource> value) {
        this.resources = value;
    }

    public String getProductId() {
        return ObjectPool.valueString(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getVimeoId() {
        return ObjectPool.valueString(vimeoId);
    }

    public void setVimeoId(String value) {
        // Uses the same filtering as setDescription: null, empty and "null" leave the current id
        // in place.
        if (!TextUtils.isEmpty(value)) {
            if (!value.equals("null")) {
                this.vimeoId = value;
            }
        }
    }

    public String getDateUploaded() {
        // Unlike most getters here, this returns the raw field without ObjectPool, so it can be
        // null.
        return dateUploaded;
    }

    public void setDateUploaded(String dateUploaded) {
        this.dateUploaded = dateUploaded;
    }


    public String getStatus() {
        return ObjectPool.valueString(status);
    }

    public void setStatus(String status) {
        // Empty status values are dropped, which keeps the last non-empty status.
        if (!TextUtils.isEmpty(status)) this.status = status;
    }

    public Map<String, Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(Map<String, Chapter> chapters) {
        this.chapters = chapters;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public void setFiles(Map<String, File> files) {
        this.files = files;
    }

    public Map<String, String> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(Map<String, String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    /**
     * Returns the data source this item was loaded from.
     */
    @Override
    public String getDataSource() {
        return ObjectPool.valueString(dataSource);
    }

    public void setDataSource(String value) {
        this.dataSource = value;
    }

    @Override
    public String getItemId() {
        // The item id is the video id, the same value that getId returns.
        return getVideoId();
    }

    @Override
    public String getSourceId() {
        return ObjectPool.valueString(sourceId);
    }

    public void setSourceId(String value) {
        // Only null is rejected here; an empty string is stored.
        if (value == null)
            return;
        this.sourceId = value;
    }

    public String getPivotsharePreviewVideoUrl() {
        return ObjectPool.valueString(pivotSharePreviewVideoUrl);
    }

    public void setPivotsharePreviewVideoUrl(String value) {
        this.pivotSharePreviewVideoUrl = value;
    }

    public String getPublisherId() {
        return ObjectPool.valueString(publisherId);
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getStreamSessionId() {
        return this.streamSessionId;
    }

    public void setStreamSessionId(String streamSessionId) {
        this.streamSessionId = streamSessionId;
    }

    public String getTabItemPosition() {
        // Falls back to "0" when the position is null or empty.
        return TextUtils.isEmpty(this.tabItemPosition) ? "0" : this.tabItemPosition;
    }

    public void setTabItemPosition(String value) {
        this.tabItemPosition = value;
    }

    public void setPublished(boolean value) {
        this.isPublished = value;
    }

    @Override
    public boolean isPublished() {
        return this.isPublished;
    }

    @Override
    public String getType() {
        // Defaults to "video" only when the field is null; an empty type is returned as it is.
        return this.type == null ? "video" : this.type;
    }

    public void setType(String value) {
        this.type = value;
    }

    @Override
    public boolean isAccessibleInApp() {
        // When the global data source equals one specific provider name, every video counts as
        // accessible and the stored flag is ignored.
        if (LVATabUtilities.getDataSource().equals("Pivotshare"))
            return true;
        else
            return accessibleInApp;
    }

    public void setAccessibleInApp(boolean accessibleInApp) {
        this.accessibleInApp = accessibleInApp;
    }

    public void setTag(String value) {
        // Keeps only values of two or more characters; null, empty and one-character tags leave
        // the current tag unchanged.
        if (!TextUtils.isEmpty(value)) if (value.length() > 1) this.tag = value;
    }

    @Override
    public String getTag() {
        return ObjectPool.valueString(tag);
    }

    public String getId() {
        return ObjectPool.valueString(videoId);
    }

    public String getTabId() {
        return ObjectPool.valueString(tabId);
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /*
     * Recursively adds the chapters to the list in order of their position
     */
    private void loadChaptersIntoList(int position) {
        // Steps through positions from the given one upward. At each position it scans the map for
        // the chapter whose position string equals the number and adds the first match, then
        // recurses while the list is shorter than the map. For example, positions "2", "1", "3"
        // yield chapters 1, 2, 3. Recursion ends once position passes the map size, so with
        // positions "1" and "5" only chapter 1 is listed. With duplicate positions, only the first
        // entry found is added.
        if (position <= chapters.size()) {
            for (Map.Entry<String, Chapter> entry : chapters.entrySet()) {
                if (entry.getValue().getPosition().equals(String.valueOf(position))) {
                    // Keeps the list from growing past the number of chapters in the map.
                    if (chapterList.size() < chapters.size()) {
                        chapterList.add(entry.getValue());
                    }
                    break;
                }
            }
            if (chapterList.size() < chapters.size()) {
                loadChaptersIntoList(position + 1);
            }
        }
    }

    /*
     * Get List of chapters sorted by position
     */
    public List<Chapter> getChapterList() {
        // Returns null rather than an empty list when there are no chapters, so callers must check
        // for null.
        if (chapters == null || chapters.size() == 0)
            return null;

        if (chapterList == null) {
            chapterList = new ArrayList<>();
        }
        // Clearing first makes the list reflect the current map; without it, the size guard would
        // stop any reload and stale chapters would be returned.
        chapterList.clear();
        loadChaptersIntoList(1);
        return chapterList;
    }

    /**
     * -1 marks an unknown size; getFileSize uses the same value as the default for a missing
     * preference.
     */
    private int fileSize = -1;

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
        // Stores the size under the video id followed by "FILESIZE" in the private preferences
        // named after the package, so it outlives this object; apply writes asynchronously.
        // LVATabUtilities.context must be set before this call.
        LVATabUtilities.context.getSharedPreferences(LVATabUtilities.context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putInt(videoId + "FILESIZE", fileSize).apply();
    }

    public int getFileSize() {
        // A stored preference wins over the field. For example, after setFileSize(2048) on another
        // instance with the same video id, this returns 2048 even if this object's field is still
        // -1.
        int intFileSize = LVATabUtilities.context.getSharedPreferences(LVATabUtilities.context.getPackageName(), Context.MODE_PRIVATE)
                .getInt(videoId + "FILESIZE", -1);
        if (intFileSize != -1) {
            return intFileSize;
        } else {
            return fileSize;
        }
    }

    public void setInstructionalVideoId(String value) {
        // Null, empty and "0" ids are ignored, keeping the previous id.
        if (!TextUtils.isEmpty(value) && !value.equals("0"))
            instructionalVideoId = value;
    }


    public String getInstructionalVideoId() {
        return ObjectPool.valueString(instructionalVideoId);
    }
}
