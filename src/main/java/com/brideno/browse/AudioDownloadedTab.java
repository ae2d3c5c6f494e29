/*
 * Builds the downloaded-audio list in two parts: for each video, in sorted order, every MP3
 * resource whose file exists in the Mp3Downloader folder gets a row, then come rows for fully
 * downloaded videos. A divider sits between the parts only when both have rows, and positions run
 * from 1 across all rows, the divider included. The screen reloads on the "action_download_audio"
 * broadcast, and the static current lets other code reach it while its view exists.
 */
package com.brideno.browse;

import android.net.Uri;
import android.view.LayoutInflater;

import com.brideno.audio.Mp3Downloader;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Resource;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Video;
import com.brideno.refactor.adapter.BaseDownloadedVideoAdapter;
import com.brideno.refactor.adapter.DownloadedAudioAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The downloaded audio (template "Audio Downloads"): the MP3 resources of the videos that are on
 * this device, then, after a divider, the downloaded videos.
 */
public class AudioDownloadedTab extends BrowseListTab {

    /**
     * Non-null only between onCreateView and onDestroyView, through setCurrent.
     */
    public static AudioDownloadedTab current;

    /**
     * A row of this screen. It points at a video; idResourced names its downloaded MP3, and is
     * null for the row of a downloaded video.
     */
    public static class AudioTabItem extends TabItem {

        /**
         * The MP3's file name under the downloads folder; null marks the row of a downloaded
         * video.
         */
        private final String idResourced;
        private final String title;

        public AudioTabItem(String idResourced, String title) {
            this.idResourced = idResourced;
            this.title = title;
        }

        public String getIdResourced() {
            return idResourced;
        }

        @Override
        public String getItemNameOrTitle() {
            // An empty or missing title falls back to the base item's name or title.
            return title != null && !title.isEmpty() ? title : super.getItemNameOrTitle();
        }
    }

    public static AudioDownloadedTab newInstance(String tabId) {
        return withTabId(new AudioDownloadedTab(), tabId);
    }

    @Override
    protected BaseDownloadedVideoAdapter createAdapter(LayoutInflater inflater, Tab tab) {
        return new DownloadedAudioAdapter(inflater, tab, 0);
    }

    @Override
    protected String getReloadAction() {
        return "action_download_audio";
    }

    @Override
    void setCurrent(boolean shown) {
        current = shown ? this : null;
    }

    @Override
    public void reload() {
        // Copied into a new list so sorting leaves the shared video map untouched.
        List<Video> videos = new ArrayList<>(LVATabUtilities.vidAppVideos.values());
        Collections.sort(videos);
        List<TabItem> rows = new ArrayList<>();
        for (Video video : videos) {
            // A video with no resource list adds no audio rows.
            if (video.getResources() == null) {
                continue;
            }
            for (Resource resource : video.getResources()) {
                // The file name is the URL's last path segment, so ".../files/track1.mp3" gives
                // "track1.mp3"; it is null when the URL has no path.
                String name = Uri.parse(resource.getFullUrl()).getLastPathSegment();
                // The null check comes before getFile so a URL without a path never builds a file
                // name.
                if (resource.getType().equalsIgnoreCase("mp3") && name != null
                        && Mp3Downloader.getInstance().getFile(name).exists()) {
                    // rows.size() + 1 makes the position 1-based and counts the rows added before
                    // it.
                    rows.add(newRow(new AudioTabItem(name, resource.getTitle()), "video", video.getVideoId(), getTabId(), rows.size() + 1));
                }
            }
        }
        List<Video> downloaded = DownloadsTab.downloadedVideos();
        if (!rows.isEmpty() && !downloaded.isEmpty()) {
            rows.add(newRow(new TabItem(), "divider", "", "divider", rows.size() + 1));
        }
        for (Video video : downloaded) {
            // A null id and title make this a plain video row whose title comes from the default.
            rows.add(newRow(new AudioTabItem(null, null), "video", video.getVideoId(), getTabId(), rows.size() + 1));
        }
        adapter.updateData(rows);
    }
}
