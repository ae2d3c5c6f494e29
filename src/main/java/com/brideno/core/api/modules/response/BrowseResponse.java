package com.brideno.core.api.modules.response;

/**
 * An item of the browse (watchlist / favourites) lists.
 */
public class BrowseResponse {

    public String itemId;
    /**
     * This id is numeric, unlike the String ids of EventItem.
     */
    public long sourceVideoId;
}
