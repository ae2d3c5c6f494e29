/*
 * Builds the file layout for one workout video: the folder is the app's files directory plus
 * "/downloads/" and the tab id, the base name is the video id, and the extension is ".mp4".
 * getInstance is the only way to create one, and it yields null when the video has no usable URL.
 */
package com.brideno.refactor.handler.download;

import android.text.TextUtils;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.Video;

public class WorkoutDownloadConfig extends BaseDownloadConfig {


    private String pathStorageFolder;
    private String nameFile;
    private String url;
    private String tabId;

    /**
     * WorkoutDownloadHandler.removeAll also uses this to find a tab's folder, so both must agree.
     */
    public static final String formatPath = "%s/downloads/%s";

    public static WorkoutDownloadConfig getInstance(Tab tab, Video video) {
        // The getSDFileUrl value is preferred; getDownloadFileUrl is the fallback when it is null
        // or empty.
        String url = video.getSDFileUrl();
        if(TextUtils.isEmpty(url))
        {
            url = video.getDownloadFileUrl();
        }
        if (!TextUtils.isEmpty(url)) {

            String path = String.format(formatPath, LVATabUtilities.context.getFilesDir().getPath(), tab.getTabId());
            String name = video.getVideoId();

            return new WorkoutDownloadConfig(tab.getTabId(), path, name, url);
        }
        return null;
    }

    private WorkoutDownloadConfig(String tabId, String pathStorageFolder, String nameFile, String url) {
        this.pathStorageFolder = pathStorageFolder;
        this.nameFile = nameFile;
        this.url = url;
        this.tabId = tabId;
    }

    @Override
    public String pathStorageFolder() {
        return pathStorageFolder;
    }

    @Override
    public String nameFile() {
        return nameFile;
    }

    @Override
    public String nameExtension() {
        return ".mp4";
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTabId() {
        return tabId;
    }


}
