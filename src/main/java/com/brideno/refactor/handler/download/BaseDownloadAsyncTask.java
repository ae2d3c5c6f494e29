/*
 * Downloads one URL on a background thread into a temporary file, then renames it to the final
 * file given by a BaseDownloadConfig. doInBackground returns null on success or a message string
 * on failure. onPostExecute sorts that string into a no-space, connection or generic failure and
 * reports once to the IDownloadCallback, which it then drops. Progress goes out as pairs of the
 * last published and the new percent, and subclasses choose how often through
 * isConditionUpdateProgressToMainThread. setCallback must be called before the task runs for any
 * report to arrive.
 */
package com.brideno.refactor.handler.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseDownloadAsyncTask extends AsyncTask<String, Integer, String> {

    protected BaseDownloadConfig downloadConfig;
    protected IDownloadCallback callback;

    public BaseDownloadAsyncTask(BaseDownloadConfig downloadConfig) {
        this.downloadConfig = downloadConfig;
    }


    public void setCallback(IDownloadCallback callback) {
        this.callback = callback;
    }

    private static final int MEGABYTE = 1048576;

    @Override
    protected String doInBackground(String... strings) {
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        // The temp file is created here if missing; a null means the folder or file could not be
        // made, which is reported as a failure.
        File file = downloadConfig.getTempFile();
        if (file == null) {
            return "Could not create the download file";
        }

        try {
            URL url = new URL(strings[0]);

            urlConnection = ((HttpURLConnection) url.openConnection());
            urlConnection.connect();

            // Any status other than 200 ends the task with a message naming the code, for example
            // one starting "Server returned HTTP 404".
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + urlConnection.getResponseCode() + " "
                        + urlConnection.getResponseMessage();
            }

            inputStream = urlConnection.getInputStream();

            fileOutput = new FileOutputStream(file);

            byte[] buffer = new byte[MEGABYTE];

            int bufferLength;
            int totalBytesRead = 0;

            int pendingProgress = 0 ;

            int totalBytes = urlConnection.getContentLength();
            // Cancellation is checked before each read, so a cancelled task stops writing after
            // its current chunk; a read of 0 or less ends the loop.
            while (!isCancelled() && (bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
                totalBytesRead += bufferLength;
                long readBytes = totalBytesRead;
                // Percent of the body read so far, for example 3 MB of 10 MB gives 30; the float
                // division keeps the fraction from truncating to 0 before the multiply.
                int progress = (int) (((float) readBytes / totalBytes) * 100);
                if (isConditionUpdateProgressToMainThread(pendingProgress, progress)) {
                    // Both the last published and the new percent are sent so the receiver can add
                    // just the difference.
                    publishProgress(pendingProgress, progress);
                    pendingProgress = progress;
                }
            }
            // The final update tops the task up to 100 from the last published value, covering the
            // steps the subclass held back.
            publishProgress(pendingProgress, 100);
            try {
                fileOutput.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            urlConnection.disconnect();
        } catch (Exception e) {
            // The exception's text becomes the result, which onPostExecute searches for known
            // markers.
            return e.toString();
        } finally {
            try {
                if (fileOutput != null) fileOutput.close();
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        // A stopped download leaves its data in the temp file, never in the real one.
        if (isCancelled()) {
            return "Cancelled";
        }
        File newFile = downloadConfig.getRealFile();
        // A failed rename is a failure; the empty real file is removed so it does not count as
        // downloaded.
        if (newFile == null || !file.renameTo(newFile)) {
            if (newFile != null) newFile.delete();
            return "Could not move the download into place";
        }
        return null;
    }


    protected abstract boolean isConditionUpdateProgressToMainThread(int pendingProgress, int progress);

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (callback != null) {
            callback.onProgress(values[0], values[1]);
        }
    }

    public BaseDownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    @Override
    protected void onCancelled(String s) {
        downloadConfig = null;
        callback = null;
        super.onCancelled(s);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (result != null) {
                if (result.contains("ENOSPC")) {
                    if (callback != null) {
                        callback.onErrorNoSpaceLeft();
                        callback = null;
                    }
                    return;
                }
                if (result.toLowerCase().contains("connect")) {
                    if (callback != null) {
                        callback.onErrorInternet();
                        callback = null;
                    }
                    return;
                }
                if (callback != null) {
                    callback.onFailed();
                    callback = null;
                }
                return;
            }
            if (callback != null) {
                callback.onCompleted();
                callback = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (callback != null) {
                callback.onFailed();
                callback = null;
            }

        }
    }
}
