package com.brideno.audio;

import com.brideno.core.LVATabUtilities;

import java.io.File;

/**
 * The downloaded MP3s, kept as files/downloads/audio/&lt;file name of the resource&gt;; the file
 * name is the id of a downloaded audio resource.
 */
public class Mp3Downloader {

    private static Mp3Downloader instance;

    private Mp3Downloader() {
    }

    public static Mp3Downloader getInstance() {
        if (instance == null) {
            instance = new Mp3Downloader();
        }
        return instance;
    }

    public File getFile(String idResourced) {
        // LVATabUtilities.context must be set before the first call.
        return new File(LVATabUtilities.context.getFilesDir(), "downloads" + File.separator + "audio" + File.separator + idResourced);
    }

    public void deleteCurrentFile(String idResourced) {
        // The result of delete is ignored, so a file that is already gone is not an error.
        getFile(idResourced).delete();
    }
}
