package com.brideno.helper;

import android.text.TextUtils;

import com.brideno.core.LVATabUtilities;

public class Config {

    public static final int fileDownloadRequestCode = 1001;

    /**
     * The image URL of a thumbnail id (or name): absolute ids are kept, others are resolved
     * against the app property MediaBaseURL; "" for an empty id.
     */
    public static String getThumbnailURI(String id) {
        if (TextUtils.isEmpty(id))
            return "";
        // Only http and https count as absolute, case-sensitively; "a.jpg" becomes MediaBaseURL +
        // "a.jpg" with no slash added.
        if (id.startsWith("http://") || id.startsWith("https://"))
            return id;
        return LVATabUtilities.getAppProperty("MediaBaseURL") + id;
    }

    /**
     * Finds HTML markup (a tag or an entity) in a description.
     */
    public static String regexCheckWebViewContain() {
        // Matches an opening or closing tag, a named entity such as &amp;, or a numeric one such
        // as &#39;.
        return "<\\s*/?\\s*[a-zA-Z][^>]*>|&[a-zA-Z]+;|&#\\d+;";
    }
}
