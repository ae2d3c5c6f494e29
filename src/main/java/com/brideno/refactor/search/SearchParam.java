/*
 * Holds one search's filters, read by SearchHelper: the query text, the duration range in seconds,
 * tag lists keyed by category, and two visibility switches.
 */
package com.brideno.refactor.search;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchParam {
    public int minDurationSeconds;
    public int maxDurationSeconds;
    public String searchString;
    public Map<String,List<String>> mapTag = new HashMap<>();
    public boolean isOnlyDisplayPurchasedContentInSearch = false;
    public boolean isPivotshare = false;
}
