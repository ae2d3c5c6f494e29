package com.brideno.refactor.usecase.request;

import android.content.Context;
import android.util.Log;

import com.brideno.core.IntegrationVidApp;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Product;
import com.brideno.core.Tab;
import com.brideno.core.Video;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Loads the app's content (assets/content.json) into LVATabUtilities.
 */
public class GettingTabDataUseCase {

    private static final String CONTENT_FILE = "content.json";

    /**
     * The content file; its keys are these field names.
     */
    static class Content {
        /**
         * Gson fills these by field name, so renaming a field stops that key being read.
         */
        Map<String, String> appProperties;
        Map<String, String> localizedStrings;
        Map<String, Tab> tabs;
        Map<String, Video> videos;
        List<Product> products;
    }

    /**
     * Replaces the tabs, videos, strings and products with the file's, and puts the file's app
     * properties into the app properties (a setting given before, such as ApiBaseURL, stays).
     */
    public static void loadTabData(Context context) {
        Content content;
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONTENT_FILE), StandardCharsets.UTF_8)) {
            // Only IOException is caught here. A malformed file throws Gson's JsonSyntaxException
            // to the caller. A missing key leaves its field null, which makes the putAll or addAll
            // below throw.
            content = new Gson().fromJson(reader, Content.class);
        } catch (IOException e) {
            Log.e("BRIDENO", "Cannot read " + CONTENT_FILE, e);
            return;
        }
        LVATabUtilities.appProperties.putAll(content.appProperties);
        // This is read after the merge, so an ApiKey in the file replaces an earlier one.
        IntegrationVidApp.apiKey = LVATabUtilities.getAppProperty("ApiKey");
        LVATabUtilities.localizedStrings.clear();
        LVATabUtilities.localizedStrings.putAll(content.localizedStrings);
        LVATabUtilities.vidAppTabs.clear();
        LVATabUtilities.vidAppTabs.putAll(content.tabs);
        LVATabUtilities.vidAppVideos.clear();
        LVATabUtilities.vidAppVideos.putAll(content.videos);
        LVATabUtilities.vidAppProducts.clear();
        LVATabUtilities.vidAppProducts.addAll(content.products);
    }

    /**
     * Creates the tab that search results belong to and adds it to the tabs.
     */
    public static Tab setUpSearchScreenTab(Map<String, Tab> tabs) {
        Tab searchTab = new Tab();
        searchTab.setTabId("SearchScreen");
        searchTab.setName(LVATabUtilities.getLocalizedString("Search"));
        searchTab.setType("tab");
        searchTab.setDataSource(LVATabUtilities.getDataSource());
        searchTab.setTemplateName("Videos (Small Thumbnails)");
        // The tab is stored under "SearchScreen", the tab id SearchPresenter gives its rows; an
        // existing tab with that id is replaced.
        tabs.put(searchTab.getTabId(), searchTab);
        return searchTab;
    }
}
