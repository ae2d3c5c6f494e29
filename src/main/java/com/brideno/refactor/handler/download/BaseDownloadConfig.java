/*
 * Describes where a download's files live. Subclasses supply the folder, base name, extension, URL
 * and tab id, and the methods here build the temporary path (name plus "temp") and the final path
 * (name plus extension) inside that folder. getTempFile and getRealFile create the folder and an
 * empty file when missing and return null if either cannot be made, while isDownloaded only checks
 * that the final file exists.
 */
package com.brideno.refactor.handler.download;

import java.io.File;
import java.io.IOException;

public abstract class BaseDownloadConfig {

    /**
     * Joins folder, separator, name and extension; for example folder "f", name "v1" and extension
     * ".mp4" give "f/v1.mp4" on Android.
     */
    private String formatPath = "%s%s%s%s";

    public void delete()
    {
        File file = getTempFile();
        if(file.exists())
        {
            file.delete();
        }
        file = getRealFile();
        if(file.exists())
        {
            file.delete();
        }
    }

    abstract public String pathStorageFolder();

    abstract public String nameFile();

    abstract public String nameExtension();

    abstract public String getUrl();

    abstract public String getTabId();

    public boolean isDownloaded() {
        String path = getRealPath();
        File file = new File(path);
        return file.exists();
    }

    public String getRealPath() {
        return String.format(formatPath, pathStorageFolder(), File.separator, nameFile(), nameExtension());
    }

    public File getTempFile() {
        boolean isSuccess;
        File folder = new File(pathStorageFolder());
        isSuccess = true;
        if (!folder.exists()) {
            // mkdirs can return false when another thread made the folder first, so an existing
            // directory still counts as success.
            isSuccess = folder.mkdirs() || folder.isDirectory();
        }
        if (!isSuccess) {
            return null;
        }
        File file = new File(folder, nameFile() + "temp");
        if (!file.exists()) {
            try {
                isSuccess = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
            if (!isSuccess) {
                return null;
            }
        }
        return file;
    }
    public File getRealFile() {
        boolean isSuccess;
        File folder = new File(pathStorageFolder());
        isSuccess = true;
        if (!folder.exists()) {
            isSuccess = folder.mkdirs() || folder.isDirectory();
        }
        if (!isSuccess) {
            return null;
        }
        File file = new File(folder, nameFile() + nameExtension());
        if (!file.exists()) {
            try {
                isSuccess = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
            if (!isSuccess) {
                return null;
            }
        }
        return file;
    }
}
