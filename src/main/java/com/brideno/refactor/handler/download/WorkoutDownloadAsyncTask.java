/*
 * Download task that publishes progress only after a change of more than 20 points; for example,
 * starting from 0 the next update goes out at 21.
 */
package com.brideno.refactor.handler.download;

public class WorkoutDownloadAsyncTask extends BaseDownloadAsyncTask {

    public WorkoutDownloadAsyncTask(BaseDownloadConfig downloadConfig) {
        super(downloadConfig);
    }

    @Override
    protected boolean isConditionUpdateProgressToMainThread(int pendingProgress, int progress) {
        return progress - pendingProgress > 20;
    }
}
