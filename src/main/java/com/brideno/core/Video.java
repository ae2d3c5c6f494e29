/*
 * Extends the core video model with the app's rules for ordering, duration, comments, locking and
 * purchase, and reads its flags from the app properties in LVATabUtilities. File lookups search
 * the video's files map by type to find streaming, download and subtitle URLs. Download state is
 * read from the disk layout under the app's files directory, checking every tab folder, since the
 * video may sit under any of them. Watched state is matched against event lists: either one passed
 * in, or the current month's events held in LVATabUtilities.
 */
package com.brideno.core;

import android.content.Context;
import android.text.TextUtils;

import com.brideno.core.api.modules.response.EventItem;
import com.brideno.helper.Config;
import com.brideno.helper.GetPropertiesApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Video extends CoreVideo {

    /**
     * Videos are ordered by their numeric tab item position.
     */
    @Override
    public int compareTo(Video other) {
        // Uses TabItem.positionOf, so unparsable positions sort last here too.
        return Integer.compare(TabItem.positionOf(getTabItemPosition()), TabItem.positionOf(other.getTabItemPosition()));
    }

    @Override
    public boolean isCollection() {
        return false;
    }

    @Override
    public boolean isMainTab() {
        return false;
    }

    /**
     * The running time in seconds, or -1 when it is unknown.
     */
    @Override
    public int getDuration() {
        try {
            // Parses the text as a double and truncates it, so "245.9" gives 245.
            return (int) Double.parseDouble(getDurationSeconds());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public boolean isPurchased() {
        return Utilities.isItemPurchased(getType(), getVideoId());
    }

    @Override
    public boolean isSectionHeader() {
        return getType().equalsIgnoreCase("sectionheader");
    }

    @Override
    public boolean hasComments() {
        // Comments show for one named data source, or for any app whose property
        // ShowCommentsForItems is "1".
        return LVATabUtilities.getDataSource().equals("Uscreen") || LVATabUtilities.getAppProperty("ShowCommentsForItems").equals("1");
    }

    @Override
    public boolean canWriteComments() {
        // Writing requires comments to be shown; apps on the one excluded data source can still
        // write when their AppId is the one named here.
        return hasComments() && (!LVATabUtilities.getDataSource().equals("Kajabi") || LVATabUtilities.getAppId().equals("OneCommune"));
    }

    @Override
    public boolean shouldShowMoreOptions() {
        return !LVATabUtilities.getDataSource().equalsIgnoreCase("Pivotshare");
    }

    @Override
    public boolean isLockScreen() {
        // Locked only while the property is set and the purchase check fails, so buying the video
        // unlocks its details screen.
        return isLockVideoDetailScreenProperty() && !isPurchased();
    }

    public static boolean isLockVideoDetailScreenProperty() {
        return LVATabUtilities.getAppProperty("LockVideoDetailsScreen").equals("1");
    }

    public boolean isVideosCanOnlyBeCompletedOnce() {
        return GetPropertiesApp.isVideosCanOnlyBeCompletedOnce();
    }

    public String getThumbnailURI(String resolution) {
        String id;
        if (getThumbnails() == null)
            id = getThumbnailSource();
        else {
            id = getThumbnails().get(resolution);
            // Falls back to the thumbnail source both when the map lacks the resolution and when
            // its entry for it is empty.
            if (TextUtils.isEmpty(id))
                id = getThumbnailSource();
        }
        return Config.getThumbnailURI(id);
    }

    /**
     * The running time as shown on a row, e.g. "4:05" or "1:02:03"; "" when unknown.
     */
    public String getVideoEntryTimeText() {
        int seconds = getDuration();
        if (seconds < 0)
            return "";
        int hours = seconds / 3600;
        // Worked example: 3600 seconds gives 1 hour, 0 minutes and 0 seconds, shown as 1:00:00; 59
        // seconds shows as 0:59.
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    private File getFileOfType(String type) {
        if (getFiles() == null)
            return null;
        for (File file : getFiles().values()) {
            // The type match ignores case, and the first match in the map's iteration order wins.
            if (file.getType().equalsIgnoreCase(type))
                return file;
        }
        return null;
    }

    public String getHlsFileUrl() {
        File file = getFileOfType("hls");
        return file == null ? "" : file.getUrl();
    }

    public String getSDFileUrl() {
        File file = getFileOfType("sd");
        return file == null ? "" : file.getUrl();
    }

    /**
     * Download URL of the first file that can be saved whole (not a stream, not a subtitle);
     * null when there is none.
     */
    public String getDownloadFileUrl() {
        if (getFiles() == null)
            return null;
        for (File file : getFiles().values()) {
            // Every other type qualifies, so the result depends on which file that is neither a
            // stream nor a subtitle the map yields first.
            if (!file.getType().equalsIgnoreCase("hls") && !file.getType().equalsIgnoreCase("subtitle"))
                return file.getDownloadFileUrl();
        }
        return null;
    }

    public List<File> getSubtitleFile() {
        List<File> subtitles = new ArrayList<>();
        if (getFiles() == null)
            return subtitles;
        for (File file : getFiles().values()) {
            if (file.getType().equalsIgnoreCase("subtitle"))
                subtitles.add(file);
        }
        return subtitles;
    }

    /**
     * Downloads are kept as files/downloads/&lt;tabId&gt;/&lt;videoId&gt;.mp4, with a "temp" file
     * beside it while loading. Gives 2 when downloaded, 1 while downloading, 0 otherwise.
     */
    public int isDownloaded() {
        int state = 0;
        for (java.io.File folder : getDownloadFolders(LVATabUtilities.context)) {
            // A temp file in any folder marks the download as in progress, but the loop keeps
            // looking, because a finished .mp4 in another folder outranks it. In a folder that
            // holds temp, the .mp4 check is skipped.
            if (new java.io.File(folder, getVideoId() + "temp").exists())
                state = 1;
            else if (new java.io.File(folder, getVideoId() + ".mp4").exists())
                return 2;
        }
        return state;
    }

    /**
     * The downloaded file of this video, or null when it has none.
     */
    public java.io.File getDownloadedFile() {
        for (java.io.File folder : getDownloadFolders(LVATabUtilities.context)) {
            java.io.File file = new java.io.File(folder, getVideoId() + ".mp4");
            if (file.exists())
                return file;
        }
        return null;
    }

    public void deleteVideo(Context context) {
        for (java.io.File folder : getDownloadFolders(context)) {
            new java.io.File(folder, getVideoId() + "temp").delete();
            // Deleting a missing file just returns false, so both names are tried in every tab
            // folder.
            new java.io.File(folder, getVideoId() + ".mp4").delete();
        }
    }

    private static List<java.io.File> getDownloadFolders(Context context) {
        List<java.io.File> folders = new ArrayList<>();
        // Only direct subfolders of downloads are searched; listFiles gives null when downloads
        // does not exist, which yields an empty list.
        java.io.File[] children = new java.io.File(context.getFilesDir(), "downloads").listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                if (child.isDirectory())
                    folders.add(child);
            }
        }
        return folders;
    }

    private boolean isWatchedEventOfThisVideo(EventItem event) {
        return "watched".equals(event.eventType)
                && (getVideoId().equals(event.itemId) || (!getSourceId().isEmpty() && getSourceId().equals(event.sourceId)));
    }

    public boolean isWatchedAnytime(List<EventItem> events) {
        if (events == null)
            return false;
        for (EventItem event : events) {
            if (isWatchedEventOfThisVideo(event))
                return true;
        }
        return false;
    }

    /**
     * Checked against the current month's events kept locally; the event's day is the first ten
     * characters of its date.
     */
    public boolean isWatchedToday() {
        List<EventItem> events = LVATabUtilities.currentMonthEvents;
        if (events == null)
            return false;
        // Formatted in the device's default time zone, so an event counts when its date text
        // starts with the same year-month-day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (EventItem event : events) {
            if (isWatchedEventOfThisVideo(event) && event.eventDate != null && event.eventDate.startsWith(today))
                return true;
        }
        return false;
    }
}
