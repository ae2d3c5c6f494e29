/*
 * Downloads every accessible video of a workout tab and its nested tabs. One handler per tab id is
 * kept in a static map, so a screen can reattach to a download already running. getInstance builds
 * the handler with one task per video not yet on disk, start launches the tasks, and task
 * callbacks arrive here to sum progress and count completions. The UI listener is forwarded to and
 * then cleared on errors, stop, completion and removal; in those cases the map entry is also
 * dropped, so the next getInstance builds a fresh handler.
 */
package com.brideno.refactor.handler.download;

import androidx.annotation.NonNull;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkoutDownloadHandler extends BaseDownloadHandler {

    public enum Status {
        STARTED, PENDING
    }


    /**
     * Null until start; after that it counts the tasks not yet completed, and while set it keeps
     * start from launching the tasks again.
     */
    private AtomicInteger numberDownloadingTask;
    /**
     * Overall percent, starting at 2 so the UI shows some progress at once; task deltas are added
     * to it.
     */
    private float progress = 2f;
    /**
     * PENDING until start; onQuitOverWorkout uses it to decide whether to drop or keep the
     * handler.
     */
    private Status status = Status.PENDING;
    /**
     * Static registry of live handlers keyed by tab id.
     */
    private static Map<String, WorkoutDownloadHandler> maps = new HashMap<>();
    private IUIDownloadStatusCallback callback;

    private String tabId;

    private WorkoutDownloadHandler(IUIDownloadStatusCallback callback, List<BaseDownloadAsyncTask> downAsyncTasks, String tabId) {
        this.callback = callback;
        addAll(downAsyncTasks);
        this.tabId = tabId;
    }

    public Status getStatus() {
        return status;
    }

    public void setCallback(IUIDownloadStatusCallback callback) {
        this.callback = callback;
    }

    /**
     * An existing handler gets the new listener and is told the current percent right away.
     * Otherwise one task is made per video not yet downloaded. A single video without a URL makes
     * the whole call return null, and so does a tab with nothing left to fetch.
     */
    public static WorkoutDownloadHandler getInstance(Tab tab, IUIDownloadStatusCallback callback) {
        if (tab == null) {
            return null;
        }
        WorkoutDownloadHandler handler = maps.get(tab.getTabId());
        if (handler != null) {
            handler.setCallback(callback);
            callback.onProgress((int) handler.progress);
            return handler;
        }

        List<Video> videoList = new ArrayList<>();
        handleGettingAllVideos(tab, videoList);
        if (videoList.size() > 0) {
            List<BaseDownloadAsyncTask> downloadTasks = new ArrayList<>();
            for (Video video : videoList) {
                WorkoutDownloadConfig config = WorkoutDownloadConfig.getInstance(tab, video);
                if (config == null) {
                    downloadTasks.clear();
                    return null;
                }
                if (!config.isDownloaded()) {
                    downloadTasks.add(new WorkoutDownloadAsyncTask(config));
                }
            }
            if (downloadTasks.size() > 0) {
                WorkoutDownloadHandler newHandler = new WorkoutDownloadHandler(callback, downloadTasks, tab.getTabId());
                maps.put(tab.getTabId(), newHandler);
                return maps.get(tab.getTabId());
            }
        }
        return null;
    }

    /**
     * Walks the tab depth first: items of type "video" add their video if it is accessible in the
     * app, and every other item is searched through its child tab, if any.
     */
    private static void handleGettingAllVideos(@NonNull Tab tab, @NonNull List<Video> videoList) {
        Map<String, TabItem> items = tab.getTabItems();
        if (items != null) {
            for (TabItem item : items.values()) {
                if (item.getType().equals("video")) {
                    Video video = item.getVideo();
                    if (video != null && video.isAccessibleInApp()) {
                        videoList.add(video);
                    }
                } else {

                    Tab childTab = item.getTab();
                    if (childTab != null) {
                        handleGettingAllVideos(childTab, videoList);
                    }
                }
            }
        }
    }

    @Override
    public void start() {
        if (numberDownloadingTask == null) {
            numberDownloadingTask = new AtomicInteger(getDownloadAsyncTasks().size());
            super.start();
        }
        if (callback != null) {
            callback.onProgress(2);
        }

        status = Status.STARTED;
    }

    @Override
    public void onCompleted() {
        if (numberDownloadingTask != null) {
            // The UI completes only when the last task reports completion; the finished handler
            // leaves the map even when no UI is attached.
            if (numberDownloadingTask.decrementAndGet() == 0) {
                if (callback != null) {
                    callback.onCompleted();
                }
                removeOutMaps(tabId);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (callback != null) {
            callback.onPending();
            numberDownloadingTask = null;
        }
        removeOutMaps(tabId);
    }

    @Override
    public void onFailed() {
        maps.remove(tabId);
        if (callback != null) {
            callback.onFailed();
        }
        callback = null;
    }

    @Override
    public void onErrorInternet() {
        maps.remove(tabId);
        if (callback != null) {
            callback.onErrorInternet();
        }
        callback = null;
    }

    @Override
    public void onErrorNoSpaceLeft() {
        maps.remove(tabId);
        if (callback != null) {
            callback.onErrorNoSpaceLeft();
        }
        callback = null;
    }

    @Override
    public void onPending() {
        if (callback != null) {
            callback.onPending();
        }
    }

    @Override
    public void onProgress(int pendingProgress, int progress) {
        // Each task's delta is divided by the task count so all tasks together add up to about
        // 100. Example: 4 tasks, a step from 0 to 25 adds 6.25. It counts while no UI is attached.
        float addedProgress = (float) (progress - pendingProgress) / getDownloadAsyncTasks().size();
        this.progress = this.progress + addedProgress;
        if (callback != null) {
            // The listener hears nothing until the total passes the starting value of 2.
            if (this.progress > 2f) {
                callback.onProgress((int) this.progress);
            }
        }
    }

    /**
     * Deletes the tab's download folder, temporary and final files alike, and unregisters the
     * handler.
     */
    public void removeAll() {
        String path = String.format(WorkoutDownloadConfig.formatPath, LVATabUtilities.context.getFilesDir().getPath(), tabId);
        File file = new File(path);
        if (file.exists()) {
            // The folder holds only this tab's files, so they go first, then the folder.
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    child.delete();
                }
            }
            file.delete();
        }
        removeOutMaps(tabId);

    }

    /**
     * Called with the tab id when leaving the workout; a started handler stays in the map, so a
     * later getInstance reattaches to it and receives the current percent.
     */
    public static void onQuitOverWorkout(String tabId) {
        WorkoutDownloadHandler downloadHandler = maps.get(tabId);
        if (downloadHandler != null) {

            if (downloadHandler.getStatus() == Status.PENDING) {
                // not started yet, so the handler is simply dropped
                removeOutMaps(tabId);
            } else {
                // keep downloading, only detach the UI callback
                downloadHandler.setCallback(null);
            }
        }
    }

    /**
     * The listener is cleared before removal, so a handler whose tasks still run reports to no UI.
     */
    private static void removeOutMaps(String tabId) {
        if (tabId != null && maps != null) {
            WorkoutDownloadHandler handler = maps.get(tabId);
            if (handler != null) {
                handler.setCallback(null);
                maps.remove(tabId);
            }
        }
    }
}
