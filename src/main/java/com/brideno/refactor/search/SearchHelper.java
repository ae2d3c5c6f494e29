/*
 * Turns filter input from the React Native bridge into a SearchParam, runs it over the app's
 * cached videos and tabs, and returns the matches as bridge arrays. getSearchParam builds the
 * SearchParam that getResult consumes. getResult passes each video through visibility, text,
 * duration and tag checks, and each tab through the same checks except duration. Text matching
 * ignores case: a query hits when it is a substring of the title, subtitle or description, or when
 * any of its space-separated words appears inside the item's tag string. Collections are returned
 * only when the duration range is exactly 0 to 90 minutes; any other range returns videos alone.
 */
package com.brideno.refactor.search;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.Video;
import com.brideno.helper.ConditionUsingFeature;
import com.brideno.react.nativeModule.NativeComponentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchHelper {
    /**
     * Returns null, meaning no search, when the map, range, selected list or search string is
     * missing, or when both range ends are zero. Range values are minutes: [5, 20] becomes 300 to
     * 1200 seconds, and [0, 90] becomes 0 to 5400.
     */
    public static SearchParam getSearchParam(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }

        ReadableArray rangeArray = readableMap.getArray("range");
        ReadableArray selectedArray = readableMap.getArray("selected");
        String search = readableMap.getString("search");
        int minDuration = 0;
        int maxDuration = 0;
        if (rangeArray == null || selectedArray == null || search == null) {
            return null;
        }
        // A range of any other length leaves both bounds at zero, so the next check returns null.
        if (rangeArray.size() == 2) {
            minDuration = rangeArray.getInt(0) * 60;
            maxDuration = rangeArray.getInt(1) * 60;
        }
        if (minDuration == 0 && maxDuration == 0) {
            return null;
        }
        SearchParam searchParam = new SearchParam();
        searchParam.minDurationSeconds = minDuration;
        searchParam.maxDurationSeconds = maxDuration;
        // The purchased-only setting counts as on only for the exact value "1".
        searchParam.isOnlyDisplayPurchasedContentInSearch = LVATabUtilities.getAppProperty("OnlyDisplayPurchasedContentInSearch").equals("1");
        searchParam.isPivotshare = LVATabUtilities.getDataSource().equals("Pivotshare");
        searchParam.searchString = search;
        // May be null when nothing usable was selected; checkValidTag treats null the same as no
        // tag filter.
        searchParam.mapTag = getTagMap(selectedArray);
        return searchParam;
    }

    /**
     * Returns null when no tag ends up in the map, in either branch.
     */
    private static Map<String, List<String>> getTagMap(ReadableArray selectedArray) {
        // With the feature on, every selection's Tag goes into one list and Category is ignored,
        // so checkValidTag accepts an item whose tags contain any one of them.
        if(ConditionUsingFeature.allowFilterMatchAllTagsSelected()){
            List<String> pullTag = new ArrayList<>();
            for (int i = 0; i < selectedArray.size(); i++) {
                ReadableMap tagReadableMap = selectedArray.getMap(i);
                if(tagReadableMap!=null){
                    String tagValue = tagReadableMap.getString("Tag");
                    pullTag.add(tagValue);
                }
            }
            if(!pullTag.isEmpty()){
                Map<String,List<String>> mapResult = new HashMap<>();
                mapResult.put("FilterMatchAllTagsSelected", pullTag);
                return mapResult;
            }
        }else{
            // Otherwise selections are grouped by Category. For example, {Genre, Drama}, {Genre,
            // Comedy} and {Level, Beginner} give Genre=[Drama, Comedy] and Level=[Beginner], so an
            // item needs Drama or Comedy and also Beginner. Selections without a non-empty
            // Category are dropped.
            Map<String,List<String>> map = new HashMap<>();
            for (int i = 0; i < selectedArray.size(); i++) {
                ReadableMap tagReadableMap = selectedArray.getMap(i);
                if(tagReadableMap!=null){
                    ReadableMapKeySetIterator iterator = tagReadableMap.keySetIterator();
                    while (iterator.hasNextKey()){
                        String key = iterator.nextKey();
                        if(key.equals("Category")){
                            String category = tagReadableMap.getString(key);
                            if(category!=null && category.length() > 0){
                                List<String> values = map.get(category);
                                if(values == null){
                                    values = new ArrayList<>();
                                }
                                String tagValue = tagReadableMap.getString("Tag");
                                values.add(tagValue);
                                map.put(category,values);
                            }
                        }
                    }
                }
            }
            if(!map.isEmpty()){
                return map;
            }
        }
        return null;
    }

    /**
     * An empty query matches everything. For the query "yoga flow", an item titled "Morning Flow"
     * misses on text because the whole query is not a substring, but tags "Yoga|Beginner" still
     * match on the word "yoga".
     */
    private static boolean checkMatchSearch(ISearchItem iSearchItem, String searchString){
        if(TextUtils.isEmpty(searchString)) { return true; }
        String title = iSearchItem.getTitle().toLowerCase();
        String subtitle = iSearchItem.getSubtitle().toLowerCase();
        String description = iSearchItem.getDescription().toLowerCase();
        searchString = searchString.toLowerCase();
        if(title.contains(searchString) || subtitle.contains(searchString) || description.contains(searchString)){return true;}
        return checkSearchMatchPartialOnTags(iSearchItem, searchString);
    }

    private static boolean checkSearchOnTags(ISearchItem iSearchItem, String searchString){
        String tags = iSearchItem.getTag();
        if(TextUtils.isEmpty(tags)) { return false; }
        if(TextUtils.isEmpty(searchString)){ return true; }

         Set<String> tagsSet = getSetFromString(tags.toLowerCase(), '|');
         Set<String> wordsSet = getSetFromString(searchString.toLowerCase(), ' ');
         if(tagsSet == null) { return false; }
         if(wordsSet == null) { return true; }
         wordsSet.removeAll(tagsSet);
         if(wordsSet.isEmpty()){ return true; }
         for (String tag : tagsSet) {
             if(tag.contains(" ")){
                 if(searchString.contains(tag)){
                     Set<String> wordsOfTagSets = getSetFromString(tag, ' ');
                    if(wordsOfTagSets != null){
                        wordsSet.removeAll(wordsOfTagSets);
                        if(wordsSet.isEmpty()){return true;}
                    }
                 }
             }
         }
        return false;
    }

    /**
     * Uses plain substring containment on the whole lower-cased tag string, so the word "art"
     * matches a tag "Martial Arts". An item without tags never matches here.
     */
    private static boolean checkSearchMatchPartialOnTags(ISearchItem iSearchItem, String searchString){
        String tags = iSearchItem.getTag();
        if(TextUtils.isEmpty(tags)) { return false; }
        tags = tags.toLowerCase();
        if(TextUtils.isEmpty(searchString)){ return true; }
        Set<String> wordsSet = getSetFromString(searchString.toLowerCase(), ' ');
        if(wordsSet == null) { return true; }
        for (String word : wordsSet) {
            if(!TextUtils.isEmpty(word) && tags.contains(word)){
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the input on one delimiter into a set of trimmed pieces; runs of delimiters add
     * nothing and repeated pieces collapse. For example, "a| b||c" with '|' gives {a, b, c}.
     * Returns null, not an empty set, for empty input.
     */
    private static Set<String> getSetFromString(String input, char expectDelimiter){
        if(TextUtils.isEmpty(input)){return null;}
        int length = input.length();
        Set<String> result = new HashSet<>();
        int startPosition = -1;
        for(int i = 0; i < length; i++){
            if(input.charAt(i) == expectDelimiter){
                if(startPosition != -1){
                    String word = input.substring(startPosition, i);
                    if(!TextUtils.isEmpty(word)){
                        result.add(word.trim());
                    }
                    startPosition = -1;
                }
            } else {
                // The last character closes the final piece, since no delimiter follows it; if
                // that character stands alone, the piece both starts and ends at it.
                if(i == (length - 1)){
                    if(startPosition == -1){
                        startPosition = i;
                    }
                    String word = input.substring(startPosition);
                    if(!TextUtils.isEmpty(word)){
                        result.add(word.trim());
                    }
                    startPosition = -1;
                } else {
                    if(startPosition == -1){
                        startPosition = i;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Bounds are inclusive: with 300 to 1200, a 900-second video passes and a 1500-second one
     * fails. A duration of -1 always fails, and collections fail whenever the range is anything
     * other than exactly 0 to 5400.
     */
    private static boolean checkValidDuration(ISearchItem iSearchItem, SearchParam searchParam){
        int max = searchParam.maxDurationSeconds;
        int min = searchParam.minDurationSeconds;

        if(max == 5400 && min == 0){ return true; }

        if(iSearchItem.isCollection()){ return false; }

        int duration = iSearchItem.getDuration();

        return !(duration == -1 || duration < min || duration > max);

    }

    /**
     * A collection must not be a main tab or a section header, must be accessible in the app, and
     * must be published unless the data source is Pivotshare. A video must be published and
     * accessible and must not be a section header, whatever the source. In both cases the
     * purchased-only setting then also requires isPurchased.
     */
    private static boolean checkValidInSearch(ISearchItem iSearchItem, SearchParam searchParam){
        if(iSearchItem.isCollection()){
            if(iSearchItem.isMainTab() || iSearchItem.isSectionHeader() || !iSearchItem.isAccessibleInApp()){ return false; }
            if(searchParam.isPivotshare || iSearchItem.isPublished()){
                if(searchParam.isOnlyDisplayPurchasedContentInSearch) {
                    return iSearchItem.isPurchased();
                }
                return true;
            }
            return false;
        }
        else {
            if(!(iSearchItem.isPublished() && iSearchItem.isAccessibleInApp() && !iSearchItem.isSectionHeader())) { return false; }
            if(searchParam.isOnlyDisplayPurchasedContentInSearch) { return iSearchItem.isPurchased(); }
            return true;
        }
    }

    // Every non-empty tag list needs at least one tag contained in the item's tags.
    private static boolean checkValidTag(ISearchItem iSearchItem, SearchParam searchParam){

        if(searchParam.mapTag == null || searchParam.mapTag.isEmpty()){
            return true;
        }
        for (List<String> tags : searchParam.mapTag.values()) {
            boolean isMapTagValid = true;
            if(tags != null && !tags.isEmpty()){
                isMapTagValid = false;
                for (String tag : tags) {
                    boolean isValidTag = checkValidTag(iSearchItem, tag);
                    if(isValidTag){
                        isMapTagValid = true;
                        break;
                    }
                }

            }
            if(!isMapTagValid) { return false; }
        }
        return true;
    }

    /**
     * Substring test on lower-cased text, so a selected tag "kids" also accepts an item tagged
     * "Kids Yoga".
     */
    private static boolean checkValidTag(ISearchItem iSearchItem, String tag){
        String tags = iSearchItem.getTag();
        tags = tags.toLowerCase();
        tag = tag.toLowerCase();
        return tags.contains(tag);
    }

    /**
     * Returns null when either the video cache or the tab cache is missing or empty, even if the
     * other could match. Otherwise it returns two arrays, videos first and collections second, and
     * either may be empty.
     */
    public static WritableArray[] getResult(SearchParam searchParam) {
        if(LVATabUtilities.vidAppVideos == null || LVATabUtilities.vidAppVideos.isEmpty()
            || LVATabUtilities.vidAppTabs == null || LVATabUtilities.vidAppTabs.isEmpty()){ return null; }

        WritableArray videos = getResultFromVideo(searchParam);
        WritableArray collections = getResultFromCollection(searchParam);
        return new WritableArray[]{videos, collections};
    }

    private static WritableArray getResultFromCollection(SearchParam param) {
        WritableArray result = new WritableNativeArray();
        int maxDurationCriteria = 5400;
        // Collections have no duration, so they are searched only when the range is exactly 0 to
        // 90 minutes; otherwise the array stays empty.
        if(param.maxDurationSeconds == maxDurationCriteria && param.minDurationSeconds == 0){
            for (Tab tab : LVATabUtilities.vidAppTabs.values()) {
                if(!checkValidInSearch(tab, param)){ continue; }
                if(!checkMatchSearch(tab, param.searchString)){ continue; }
                if(!checkValidTag(tab,param)){continue;}
                WritableMap writableMap = NativeComponentHelper.getTab(tab,false);
                // Tabs that NativeComponentHelper converts to null are skipped rather than pushed.
                if(writableMap!= null){
                    result.pushMap(writableMap);
                }
            }
        }
        return result;
    }

    private static WritableArray getResultFromVideo(SearchParam param) {
        WritableArray result = new WritableNativeArray();
        // All four checks must pass for a video to be included, and a video is skipped at the
        // first check it fails.
        for (Video video : LVATabUtilities.vidAppVideos.values()) {
            if(!checkValidInSearch(video, param)){ continue; }
            if(!checkMatchSearch(video, param.searchString)){ continue; }
            if(!checkValidDuration(video,param)){ continue; }
            if(!checkValidTag(video,param)){continue;}
            WritableMap item = NativeComponentHelper.getVideo(video);
            if(item!=null){
                result.pushMap(item);
            }
        }
        return result;
    }
}
