/*
 * Declares start and stop for download handlers, and a nested callback type for status reports.
 */
package com.brideno.refactor.handler.download;

public interface IDownloadHandler {

    void start();

    void stop();

    public interface DownloadHandleCallBack {

        void onError(String message);

        void onCompleted();

        void onPending();

        void progress(int progress);
    }
}
