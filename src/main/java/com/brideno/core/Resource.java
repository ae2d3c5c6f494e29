package com.brideno.core;

import com.brideno.utilities.ObjectPool;

/**
 * A file attached to a tab or video (pdf, png, jpg, epub, doc).
 */
public class Resource {

    private String type;
    private String title;
    private String url;

    /**
     * Like every getter here, this is never null: a missing value reads as "".
     */
    public String getType() {
        return ObjectPool.valueString(type);
    }

    public String getTitle() {
        return ObjectPool.valueString(title);
    }

    /**
     * The stored url or path of the file.
     */
    public String getUrl() {
        return ObjectPool.valueString(url);
    }

    /**
     * Absolute urls pass through unchanged; relative ones get MediaBaseURL prefixed.
     */
    public String getFullUrl() {
        return LVATabUtilities.getUrlPDF(getUrl());
    }
}
