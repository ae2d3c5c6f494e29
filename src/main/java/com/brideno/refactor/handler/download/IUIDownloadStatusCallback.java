/*
 * UI-side listener for download status: percent progress, completion, pending and three kinds of
 * failure.
 */
package com.brideno.refactor.handler.download;

public interface IUIDownloadStatusCallback {

    void onFailed();

    void onPending();

    void onProgress(int progress);

    void onCompleted();

    void onErrorNoSpaceLeft();

    void onErrorInternet();
}
