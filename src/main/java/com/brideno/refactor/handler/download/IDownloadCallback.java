package com.brideno.refactor.handler.download;

/**
 * Results of one download task, delivered on the main thread.
 */
public interface IDownloadCallback {

    /**
     * pendingProgress is the last percentage reported, progress the new one.
     */
    void onProgress(int pendingProgress, int progress);

    void onCompleted();

    void onFailed();

    /**
     * A failure caused by connectivity, reported separately from onFailed.
     */
    void onErrorInternet();

    void onErrorNoSpaceLeft();

    void onPending();
}
