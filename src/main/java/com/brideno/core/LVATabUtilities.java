/*
 * Holds the app's loaded content and runtime handles in static fields shared across the app, and
 * wraps them in small helpers. Property getters read appProperties by key. The Android helpers use
 * context, so context must be assigned before any of them run. The purchase helpers open the
 * purchase screen under a fragment tag, and purchaseScreenAlreadyLoaded looks for that same tag.
 */
package com.brideno.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.brideno.core.api.modules.response.EventItem;
import com.brideno.core.inappbilling.util.IabHelper;
import com.brideno.refactor.font.FontStyle;
import com.brideno.refactor.font.GettingFont;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.utilities.ObjectPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's loaded content (tabs, videos, products, properties, strings) and the helpers around it.
 */
public class LVATabUtilities {

    /**
     * Application context used by isConnected, dpToPx, openBrowser and the package name lookup; it
     * must be assigned before these run.
     */
    public static Context context;
    public static MainActivity mainActivity;
    /**
     * Tabs keyed by tab id; TabItem.getTab and the Utilities helpers look tabs up here by id.
     */
    public static Map<String, Tab> vidAppTabs = new HashMap<>();
    /**
     * Videos keyed by video id, the key that TabItem.getVideo and Utilities.showDetailsScreen use.
     */
    public static Map<String, Video> vidAppVideos = new HashMap<>();
    public static Map<String, String> appProperties = new HashMap<>();
    public static Map<String, String> localizedStrings = new HashMap<>();
    /**
     * Store products; Utilities walks the whole list to decide whether an item is covered and
     * whether it was bought.
     */
    public static List<Product> vidAppProducts = new ArrayList<>();
    public static IabHelper iabHelper;
    public static ViewPager viewPager;
    /**
     * Events of the current month, which Video.isWatchedToday scans for watched entries.
     */
    public static List<EventItem> currentMonthEvents = new ArrayList<>();

    /**
     * The app property, "" when it is missing.
     */
    public static String getAppProperty(String name) {
        return ObjectPool.valueString(appProperties.get(name));
    }

    public static String getDataSource() {
        return getAppProperty("DataSource");
    }

    public static String getAppId() {
        return getAppProperty("AppId");
    }

    public static String getSourceChannelId() {
        return getAppProperty("SourceChannelId");
    }

    /**
     * The translation of an English text, or the text itself when there is none.
     */
    public static String getLocalizedString(String text) {
        String translation = localizedStrings.get(text);
        // An empty translation counts as none, so a key mapped to "" still yields the English
        // text.
        return translation != null && !translation.isEmpty() ? translation : text;
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 2.0, 8.4 dp becomes 16.8 and then 17.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Typeface getCustomFont1() {
        return GettingFont.getTypeface(FontStyle.BODY);
    }

    public static void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because context need not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openMySubscriptionsInGooglePlay() {
        openBrowser("https://play.google.com/store/account/subscriptions?package=" + context.getPackageName());
    }

    /**
     * A resource's stored url made absolute against the app property MediaBaseURL.
     */
    public static String getUrlPDF(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://"))
            return ObjectPool.valueString(url);
        // No separator is added, so a path like docs/a.pdf joins properly only when MediaBaseURL
        // ends with a slash or the path starts with one.
        return getAppProperty("MediaBaseURL") + url;
    }

    public static boolean purchaseScreenAlreadyLoaded() {
        // Looks for the tag that Utilities.showPurchaseScreen gives the purchase fragment, so
        // callers can avoid opening it twice.
        return mainActivity != null
                && mainActivity.getSupportFragmentManager().findFragmentByTag("newInstanceNotBoardCast") != null;
    }

    /**
     * Offers the signed-out user the purchase of the video (or plain sign-in when there is none).
     */
    public static void showPurchaseOption(Video video) {
        // A null video passes a null item, which opens the same screen with nothing to buy.
        Utilities.showPurchaseScreen(video == null ? null : new ItemToPurchase(video.getType(), video.getVideoId()));
    }
}
