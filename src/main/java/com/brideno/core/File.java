/*
 * Holds one downloadable file of a video as string fields, with getters passing values through
 * ObjectPool.valueString. getDownloadFileUrl derives a download link from the stored URL.
 */
package com.brideno.core;

import android.text.TextUtils;

import com.brideno.utilities.ObjectPool;

public class File {

    String originalFilename;
    String videoId;
    String size;
    String type;
    String languageCode;
    String languageDisplayName;
    String url;
    String videoFileId;

    public String getVideoFileId() {
        return ObjectPool.valueString(videoFileId);
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public String getOriginalFilename() {
        return ObjectPool.valueString(originalFilename);
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

    public String getDownloadFileUrl() {
        String s = url;
        if (!TextUtils.isEmpty(url) && s.contains("vimeo.com")) {
            s = s + "&download=1";
            s = s.replace("http:", "https:");
        }
        return s;
    }


    public String getVideoId() {
        return ObjectPool.valueString(videoId);
    }

    public void setVideoId(String value) {
        this.videoId = value;
    }

    public String getType() {
        return ObjectPool.valueString(type);
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getUrl() {
        return ObjectPool.valueString(url);
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public String getSize() {
        return ObjectPool.valueString(size);
    }

    public void setSize(String value) {
        // Null, empty and "0" sizes are ignored, keeping the previous size.
        if (!TextUtils.isEmpty(value)) if (!value.equals("0")) this.size = value;
    }

    public String getLanguageCode() {
        return ObjectPool.valueString(languageCode);
    }

    public void setLanguageCode(String value) {
        this.languageCode = value;
    }

    public String getLanguageDisplayName() {
        return ObjectPool.valueString(languageDisplayName);
    }

    public void setLanguageDisplayName(String value) {
        this.languageDisplayName = value;
    }
}
