/*
 * Lists the videos fully downloaded on this device as video rows, rebuilt when the view is created
 * and on each "action_download" broadcast. downloadedVideos is shared with the audio downloads
 * screen, which shows the same videos after its MP3 rows.
 */
package com.brideno.browse;

import android.view.LayoutInflater;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Video;
import com.brideno.refactor.adapter.BaseDownloadedVideoAdapter;
import com.brideno.refactor.adapter.DownloadedVideoAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The videos downloaded on this device (template "Downloads").
 */
public class DownloadsTab extends BrowseListTab {

    /**
     * Set while the view exists and cleared in onDestroyView, so outside code can reload the
     * visible screen.
     */
    public static DownloadsTab current;

    public static DownloadsTab newInstance(String tabId) {
        return withTabId(new DownloadsTab(), tabId);
    }

    @Override
    protected BaseDownloadedVideoAdapter createAdapter(LayoutInflater inflater, Tab tab) {
        return new DownloadedVideoAdapter(inflater, tab, 0);
    }

    @Override
    protected String getReloadAction() {
        return "action_download";
    }

    @Override
    void setCurrent(boolean shown) {
        current = shown ? this : null;
    }

    @Override
    public void reload() {
        List<TabItem> rows = new ArrayList<>();
        // Positions run 1..n in the sorted order.
        for (Video video : downloadedVideos()) {
            rows.add(newRow(new TabItem(), "video", video.getVideoId(), getTabId(), rows.size() + 1));
        }
        adapter.updateData(rows);
    }

    /**
     * Fully downloaded videos, in their own order.
     */
    static List<Video> downloadedVideos() {
        List<Video> videos = new ArrayList<>();
        for (Video video : LVATabUtilities.vidAppVideos.values()) {
            // Only status 2 counts; videos with any other download status are left out.
            if (video.isDownloaded() == 2) {
                videos.add(video);
            }
        }
        // Sorting gives a fixed order regardless of how the video map iterates.
        Collections.sort(videos);
        return videos;
    }
}
