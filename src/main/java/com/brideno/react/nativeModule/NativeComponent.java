/*
 * Exposes content lookups, settings, navigation and account actions to the React Native JavaScript
 * side as one bridge module, registered under the name given at construction. Lookups read the
 * shared static registries in LVATabUtilities (vidAppVideos, vidAppTabs, appProperties,
 * localizedStrings) and turn entries into bridge maps, mostly through NativeComponentHelper.
 * Results go back through a Callback whose first argument is an error slot: "" or null on success,
 * and "error" only from getFilteredItems. Methods that open screens or dialogs wrap their work in
 * runOnUiThread on the main activity, because React Native calls module methods off the UI thread.
 * Settings getters and setters pass straight through to the app's SharedPreferences helper, using
 * the shared LVATabUtilities.context.
 */
package com.brideno.react.nativeModule;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.brideno.core.LVADetailsWebViewFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Product;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.features.PurchaseFragment;
import com.brideno.core.inappbilling.util.IabHelper;
import com.brideno.core.inappbilling.util.IabResult;
import com.brideno.core.inappbilling.util.Inventory;
import com.brideno.helper.ConditionUsingFeature;
import com.brideno.helper.GetUrlPropertiesApp;
import com.brideno.helper.SharedPreferences;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.helper.SignOutHandler;
import com.brideno.react.DayFragment;
import com.brideno.refactor.fragment.ShowListVideosFilterFragment;
import com.brideno.refactor.handler.download.WorkoutDownloadConfig;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.search.SearchHelper;
import com.brideno.refactor.search.SearchParam;
import com.brideno.scheduleAndTrack.ScheduleAndTrackHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeComponent extends ReactContextBaseJavaModule {
    private String name;
    private List<TabItem> dataCollection;
    private List<TabItem> dataVideo;
    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";

    /**
     * The name stored here is what getName reports to React Native, so JavaScript reaches this
     * module by whatever name the registering package passes in.
     */
    public NativeComponent(ReactApplicationContext reactContext, String name) {
        super(reactContext);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Map<String, Object> getConstants() {
        // Nothing is exported as constants, so JavaScript sees an empty constants object for this
        // module.
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    //MARK: - Workout

    @ReactMethod
    public void getVideoObjectsForItems(ReadableArray items, boolean expandItems, final Callback callback) {
        Log.e("VIDAPP","getVideoObjectsForItems");

        WritableArray workoutArray = new WritableNativeArray();

        // Items are handled in input order, and each output entry keeps that order. An entry
        // without an ItemType string is skipped, so the result can be shorter than the input.
        for (int j = 0; j < items.size(); j++) {
            ReadableMap item = items.getMap(j);
            String itemType = item.getString("ItemType");

            if(itemType!= null)
            {
                String itemId = "";
                // ItemId may cross the bridge as a string or as a JavaScript number. A number
                // arrives as a double and is truncated to an int before being turned into text, so
                // 123.0 becomes "123". If the read fails with any other exception, itemId stays
                // "".
                ReadableType readableType = item.getType("ItemId");
                switch (readableType) {
                    case String:
                        itemId = item.getString("ItemId");
                        break;
                    case Number:
                        try {
                            itemId = (int) item.getDouble("ItemId") + "";

                        } catch (ClassCastException ex1) {

                            // the value is stored as an integer
                            itemId = String.valueOf(item.getInt("ItemId"));
                        }catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                        break;
                    default:
                        itemId = item.getString("ItemId");
                }

                // String.matches must match the whole string, and the type is lower-cased first.
                // So "Tab" and "COLLECTION" take the tab branch, while "tabs" falls through to the
                // video branch.
                if(itemType.toLowerCase().matches("collection|tab"))
                {
                    // Ids unknown to vidAppTabs are dropped without adding an entry.
                    Tab tab = LVATabUtilities.vidAppTabs.get(itemId);
                    if(tab == null)
                    {
                        continue;
                    }

                    // With expandItems true, the tab's Items hold full video and child-tab maps
                    // instead of id stubs (see NativeComponentHelper.getTab).
                    WritableMap tabHash = NativeComponentHelper.getTab(itemId, expandItems);
                    if(tabHash != null) {
                        workoutArray.pushMap(tabHash);
                    }
                }
                else
                {
                    // Every other ItemType is treated as a video. The helper also tries the id as
                    // a source id before giving up and returning null.
                    WritableMap videoHash = NativeComponentHelper.getVideo(itemId);
                    if(videoHash != null) {
                        workoutArray.pushMap(videoHash);
                    }
                }

            }
        }

       // An empty string in the error slot signals success to the JavaScript caller.
       callback.invoke("", workoutArray);
    }

    @ReactMethod
    public void getVideoObjectsForIds(ReadableArray ids, final Callback callback) {
        Log.e("VIDAPP","getVideoObjectsForIds");

        WritableArray result = new WritableNativeArray();

        // As in getVideoObjectsForIdsNew, an id missing from vidAppVideos is skipped.
        for (int i = 0; i < ids.size(); i++) {
            Log.e("VIDAPP","Video ID - " + ids.getString(i));
            Video video = LVATabUtilities.vidAppVideos.get(ids.getString(i));
            if (video == null) {
                continue;
            }
            // This reduced map carries only four keys. The ids are matched against video ids only,
            // with no source-id fallback, unlike getVideoObjectsForIdsNew.
            WritableMap videoRepresentation = new WritableNativeMap();
            videoRepresentation.putString("VideoId",video.getVideoId());
            videoRepresentation.putString("Title",video.getTitle());
            videoRepresentation.putString("SourceId",video.getSourceId());
            videoRepresentation.putString("ThumbnailURL",video.getThumbnailURI("medium"));

            result.pushMap(videoRepresentation);
        }

        callback.invoke("", result);
    }

    @ReactMethod
    public void loadVideoDetailsVC(final String videoId) {
        // The video is looked up inside the Runnable, so the registry is read when the UI thread
        // runs it, not when JavaScript calls.
        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tab tab = new Tab();
                // The details screen receives a new Tab that carries only this fixed id, not the
                // tab the video actually belongs to.
                tab.setTabId("2222222222222222");
                Utilities.showDetailsScreen(LVATabUtilities.vidAppVideos.get(videoId),tab);
            }
        });
    }

    @ReactMethod
    public void getItem(final String itemId, final String itemType, final Callback callback) {
        // itemType is compared exactly and case-sensitively with "video". Any other value, "Video"
        // included, is looked up as an unexpanded tab. An unknown id passes a null map to the
        // callback.
        callback.invoke(null,
                itemType.equals("video") ? NativeComponentHelper.getVideo(itemId) : NativeComponentHelper.getTab(itemId, false));
    }
    
    @ReactMethod
    public void getTab(final String tabId, final Callback callback) {
        WritableMap tabRepresentation = NativeComponentHelper.getTab(tabId,false);
        // Unlike getItem, an unknown tab id yields an empty map rather than null.
        if(tabRepresentation != null) {
            callback.invoke(null,tabRepresentation);
        }
        else
        {
            callback.invoke(null,new WritableNativeMap());
        }
    }
    
    @ReactMethod
    public void getVideo(final String videoId, final Callback callback) {
        WritableMap videoRepresentation = NativeComponentHelper.getVideo(videoId);
        if(videoRepresentation != null) {
            callback.invoke(null,videoRepresentation);
        }
        else
        {
            callback.invoke(null,new WritableNativeMap());
        }
    }
    
    @ReactMethod
    public void getVideoObjectsForIdsNew(ReadableArray ids, final Callback callback) {
        WritableArray result = new WritableNativeArray();

        // TextUtils.isEmpty covers both null and "". Each id resolves by video id first, then by
        // source id. Unknown ids are dropped, so result positions need not line up with input
        // positions.
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.getString(i);
            if (TextUtils.isEmpty(id))
                continue;

            WritableMap videoRepresentation = NativeComponentHelper.getVideo(id);
            if (videoRepresentation != null) {
                result.pushMap(videoRepresentation);
            }
        }

        callback.invoke(null, result);
    }
    
    @ReactMethod
    public void getTabObjectsForIds(ReadableArray ids, final Callback callback) {
        WritableArray result = new WritableNativeArray();
        // Works like getVideoObjectsForIdsNew, but for tabs. Each tab's Items are left as
        // ChildId/Position/DataSource/Type stubs.
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.getString(i);
            if (TextUtils.isEmpty(id))
                continue;

            WritableMap tabRepresentation = NativeComponentHelper.getTab(id, false);
            if (tabRepresentation != null) {
                result.pushMap(tabRepresentation);
            }
        }

        callback.invoke(null, result);
    }
    
    @ReactMethod
    public void loadCollectionVC(final String collectionId) {
        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty id opens nothing. The check runs on the UI thread together with
                // the navigation.
                if (!TextUtils.isEmpty(collectionId)) {
                    Utilities.openCollectionDetials(collectionId);
                }
            }
        });
    }

    @ReactMethod
    public void loadWorkoutDetailsVC(final String id) {

        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unknown ids open nothing.
                Video video = LVATabUtilities.vidAppVideos.get(id);
                if(video != null) {
                    Tab tab = new Tab();
                    tab.setTabId("2222222222222222");
                    Utilities.showDetailsScreen(video,tab);
                }
            }
        });
    }

    @ReactMethod
    public void loadDayVC(final String day, final String dayEvents) {
        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("VIDAPP","loadDayVC");
                Log.e("VIDAPP","day - "+day);
                Log.e("VIDAPP","dayEvents - "+dayEvents.toString());
                // The date and the raw events string are set on the fragment before
                // FullScreenNavigator.open, so the screen has both when it is shown.
                DayFragment dayFragment = new DayFragment();

                dayFragment.setDate(day);
                dayFragment.setEvents(dayEvents);

                FullScreenNavigator.open(dayFragment, "DayFragment");
            }
        });
    }

    @ReactMethod
    public void saveSchedule() {
        // Saving and deleting both end in this same call. No schedule data from JavaScript is
        // passed in here.
        ScheduleAndTrackHandler.getWatchedAndScheduledEvents();
    }

    @ReactMethod
    public void deleteSchedule() {
        ScheduleAndTrackHandler.getWatchedAndScheduledEvents();
    }

    @ReactMethod
    public void reloadReact()
    {
        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utilities.reloadReact();
            }
        });
    }

    @ReactMethod
    public void removeFromWatched(String id) {

    }

    /**
     * filters maps each category name to an array of maps, each holding a "Tag". Categories are
     * combined with AND and tags within one category with OR. For {Level:[{Tag:"Beginner"}],
     * Type:[{Tag:"yoga"},{Tag:"hiit"}]}, the first pass keeps videos whose tag text contains
     * "beginner". The second pass keeps those survivors that contain "yoga" or "hiit".
     */
    @ReactMethod
    public void loadFilterVC(ReadableMap filters)
    {

        //filters = [String: [[String:String]]]

        Log.e("LVAVidapp","loadFilterVC: "+filters);




        // Filtering starts from every registered video, so an empty filter map lets all of them
        // through to the accessibility check.
        Collection<Video> allVideos = LVATabUtilities.vidAppVideos.values();
        Collection<Video> filteredVideos = allVideos;
        ReadableMapKeySetIterator it = filters.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            Log.e("VIDAPP","Processing category - "+key);

            ReadableArray values = filters.getArray(key);

            // A category with no selected tags is skipped instead of emptying the result.
            if(values.size() == 0)
            {
                continue;
            }


            // Each category builds a fresh list drawn only from videos that survived the earlier
            // categories.
            Collection tempVideos = new ArrayList();

            for(int i=0;i<values.size();i++)
            {
                ReadableMap rm = values.getMap(i);
                String tag = rm.getString("Tag").toLowerCase();
                Log.e("VIDAPP","Found selected tag - "+tag);
                for (Video v: filteredVideos)
                {
                    // This is a case-insensitive substring test, so tag "yoga" matches a video
                    // tagged "Power Yoga". The contains check stops a video that matches several
                    // tags in one category from being added twice.
                    if(v.getTag().toLowerCase().contains(tag) && tempVideos.contains(v) == false)
                    {
                        Log.e("VIDAPP","Video matches tag! - "+v.getTitle());
                        tempVideos.add(v);
                    }
                }
            }

            filteredVideos = tempVideos;

        }
        ArrayList<String> matchingVideos = new ArrayList<String>();
        for (Video v: filteredVideos)
    {
        // Only videos accessible in the app that are not section headers reach the list screen,
        // and they are identified by getId.
        if (v.isAccessibleInApp() == true && v.isSectionHeader() == false)
        {
            matchingVideos.add(v.getId());
        }
    }

        // Filtering runs on the calling thread. Only the dialog or the navigation is posted to the
        // UI thread.
        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(matchingVideos.size() == 0)
                {
                    ShowDialogMessage.showNoSearch();
                }
                else {
                    FullScreenNavigator.open(ShowListVideosFilterFragment.newInstance(matchingVideos), "SearchView");
                }
            }
        });
    }


    @ReactMethod
    public void dismissModalVC() {
        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing the modal goes through the activity's normal back handling, so the top
                // screen is removed the same way as with the system back button.
                LVATabUtilities.mainActivity.onBackPressed();
            }
        });

    }

    @ReactMethod
    public void logoutUser() {
        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SignOutHandler.signOut();
            }
        });

    }

    @ReactMethod
    public void addObserversWorkoutScreen() {
    }

    @ReactMethod
    public void getAppProperties(Callback callback) {
        Log.e("VIDAPP","getAppProperties");

        WritableMap appProperties = new WritableNativeMap();
        // Entries are cast to String, so appProperties is expected to hold only string keys and
        // values.
        Iterator it = LVATabUtilities.appProperties.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            appProperties.putString((String) pair.getKey(),(String) pair.getValue());
        }

        callback.invoke("", appProperties);

    }


    //MARK: - User

    @ReactMethod
    public void fetchUser(final Callback callback) {
        WritableMap user = new WritableNativeMap();

        WritableMap data = new WritableNativeMap();
        // A signed-out user yields {User: null}. A signed-in user yields a User map with email,
        // name and imageUrl.
        if (Utilities.userIsSignedIn()) {
            String email = Utilities.getCustomerEmail();
            String name = SharedPreferences.getUserName(LVATabUtilities.context);
            String imageUrl = SharedPreferences.getAvatar(LVATabUtilities.context);
            // Empty values are sent as explicit nulls, so JavaScript never receives "" for these
            // fields.
            user.putString("email", TextUtils.isEmpty(email) ? null : email);
            user.putString("name", TextUtils.isEmpty(name) ? null : name);
            user.putString("imageUrl", TextUtils.isEmpty(imageUrl) ? null : imageUrl);
            data.putMap("User", user);
        }
        else
        {
            data.putMap("User", null);
        }

        callback.invoke(null, data);
    }

    @ReactMethod
    public void signInUser() {
        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sign-in goes through the purchase screen, opened with the same tag that
                // loadLoginPurchaseVC uses.
                FullScreenNavigator.open(PurchaseFragment.newInstance(), "newInstanceNotBoardCast");
            }
        });
    }

    @ReactMethod
    public void deleteAllDownloads(final Callback callback) {
        // Without a main activity, no dialog is shown and the callback is never invoked.
        if(LVATabUtilities.mainActivity == null) return;

        ShowDialogMessage.showDialogDeleteAllDownload(LVATabUtilities.mainActivity,
                LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.delete_all_download)),
                LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.are_you_sure_delete_all_delete)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each button invokes the callback exactly once with no arguments, so
                        // JavaScript can refresh after either choice. Confirming deletes first,
                        // then sends the action_download and action_download_audio intents through
                        // LocalBroadcastManager, which delivers them only inside this app process.
                        Utilities.deleteAllDownload();

                        if(LVATabUtilities.context!= null)
                        {
                            LocalBroadcastManager.getInstance(LVATabUtilities.context).sendBroadcast(new Intent("action_download"));
                            LocalBroadcastManager.getInstance(LVATabUtilities.context).sendBroadcast(new Intent("action_download_audio"));
                        }
                        callback.invoke();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.invoke();
                    }
                }
        );
    }

    //MARK: - Settings
    @ReactMethod
    public void onTermsAndConditions(final Callback callback) {
        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LVATabUtilities.openBrowser(GetUrlPropertiesApp.getTermsAndConditionsLink());
            }
        });

    }

    @ReactMethod
    public void onPrivacyPolicy(final Callback callback) {
        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LVATabUtilities.openBrowser(GetUrlPropertiesApp.getPrivacyPolicy());
            }
        });
    }

    @ReactMethod
    public void onSupport(final Callback callback) {
        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String urlSupport = GetUrlPropertiesApp.getUrlSupport();
                // A feature condition decides whether the support link opens in the external
                // browser or in an in-app web view screen.
                if (ConditionUsingFeature.isOpenSupportOrFAQViaBrowser()) {
                    LVATabUtilities.openBrowser(urlSupport);
                } else {
                    FullScreenNavigator.open(LVADetailsWebViewFragment.newInstance(urlSupport));
                }
            }
        });
    }

    @ReactMethod
    public void onCancelMyAccount(final Callback callback) {
        try {
            // The inventory query is asynchronous, and its result is handled by
            // gotInventoryListener. If the query throws, iabHelper is cleared, so later calls
            // return at the null check.
            if (LVATabUtilities.iabHelper == null) return;
            LVATabUtilities.iabHelper.queryInventoryAsync(gotInventoryListener);
        } catch (Exception ex) {
            ex.printStackTrace();
            LVATabUtilities.iabHelper = null;
        }
    }

    @ReactMethod
    public void getDownloadViaWifi(final Callback callback) {
        // Each settings getter reads one stored boolean and returns it with a null error. The
        // matching change method writes the value back.
        boolean downloadViaWifi = SharedPreferences.getDownloadViaWifiSetting(LVATabUtilities.context);
        callback.invoke(null, downloadViaWifi);
    }

    @ReactMethod
    public void getContinueVideoInBackground(final Callback callback) {
        boolean continueVideoInBackground = SharedPreferences.getContinueVideoInBackgroundSetting(LVATabUtilities.context);
        callback.invoke(null, continueVideoInBackground);
    }

    @ReactMethod
    public void getAllowBackgroundAudio(final Callback callback) {
        boolean allowBackgroundAudio = SharedPreferences.getAllowBackgroundAudioSetting(LVATabUtilities.context);
        callback.invoke(null, allowBackgroundAudio);
    }

    @ReactMethod
    public void changeContinueVideoInBackground(boolean isChecked) {
        SharedPreferences.saveContinueVideoInBackgroundSetting(LVATabUtilities.context, isChecked);
    }

    @ReactMethod
    public void changeAllowBackgroundAudio(boolean isChecked) {
        SharedPreferences.saveAllowBackgroundAudioSetting(LVATabUtilities.context, isChecked);
    }

    @ReactMethod
    public void changeDownloadViaWifi(boolean isChecked) {
        SharedPreferences.saveDownloadViaWifiSetting(LVATabUtilities.context, isChecked);
    }

    @ReactMethod
    public void getFilteredItems(ReadableMap filter, final Callback callback)
    {
        // JavaScript always gets three arguments. On failure, "error" comes with two empty arrays.
        // On success, a null error comes with the two arrays from SearchHelper.
        SearchParam searchParam  = SearchHelper.getSearchParam(filter);
        if(searchParam == null)
        {
            callback.invoke("error", new WritableNativeArray(), new WritableNativeArray());
        }
        else
        {
            WritableArray[] result = SearchHelper.getResult(searchParam);
            if(result == null)
            {
                callback.invoke("error", new WritableNativeArray(), new WritableNativeArray());
            }
            else
            {
                callback.invoke(null, result[0], result[1]);
            }
        }

    }

    @ReactMethod
    public void openSettings() {
        Intent intent = new Intent();
        // This opens the system app-details settings screen for this package, addressed as a
        // package: URI built from the activity's package name.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", LVATabUtilities.mainActivity.getPackageName(), null));
        LVATabUtilities.mainActivity.startActivity(intent);
    }

    @ReactMethod
    public void loadLoginPurchaseVC() {
        FullScreenNavigator.open(PurchaseFragment.newInstance(), "newInstanceNotBoardCast");
    }

    @ReactMethod
    public void getVideoPathInDownloadedCollection(String tabId,String videoId,  Callback callback)
    {
        // videoPath stays "" when the tab or the video is unknown, or when no download config
        // exists for that pair.
        String videoPath = "";

        Tab tab =   LVATabUtilities.vidAppTabs.get(tabId);
        Video video = LVATabUtilities.vidAppVideos.get(videoId);



        if(tab != null && video != null)
        {
            // The path is resolved from the tab and the video together, through
            // WorkoutDownloadConfig.getInstance.
            WorkoutDownloadConfig workoutDownloadConfig = WorkoutDownloadConfig.getInstance(tab, video);
            if(workoutDownloadConfig != null) {
                videoPath = workoutDownloadConfig.getRealPath();
            }
        }
        callback.invoke(null,videoPath);


    }

    @ReactMethod
    public void getLocalization(Callback callback)
    {
        WritableMap localization = new WritableNativeMap();

        // A missing or empty localization table returns an empty map early instead of iterating.
        if(LVATabUtilities.localizedStrings == null || LVATabUtilities.localizedStrings.size() == 0)
        {
            callback.invoke(null,localization);
            return;
        }

        Iterator it = LVATabUtilities.localizedStrings.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            localization.putString((String) pair.getKey(),(String) pair.getValue());
        }

        callback.invoke(null,localization);

    }

    @ReactMethod
    public void getAutoPlayValue(Callback callback)
    {
        callback.invoke(null, SharedPreferences.getAutoPlayValue(LVATabUtilities.context));
    }

    @ReactMethod
    public void setAutoPlay(boolean autoPlay)
    {
        SharedPreferences.setAutoPlay(LVATabUtilities.context, autoPlay);
    }

    @ReactMethod
    public void completePastVideo(final String videoId, final String eventDate) {
        // Without a main activity, the completion is dropped without any notice to JavaScript.
        if (LVATabUtilities.mainActivity == null)
            return;

        LVATabUtilities.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScheduleAndTrackHandler.getInstance().onCompletePreviously(videoId, eventDate);
            }
        });
    }

    /**
     * This single static listener is shared by every onCancelMyAccount call. It decides, from the
     * queried inventory, what to show for account cancellation.
     */
    static IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        boolean isValidReceiptOrPurchase = false;

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            // Products are scanned in order, and the scan stops at the first whose subscription id
            // (price tier appended, lower-cased) has details in the inventory. An exception on one
            // product is printed and the scan moves on.
            for (int i = 0; i < LVATabUtilities.vidAppProducts.size(); i++) {
                Product product = LVATabUtilities.vidAppProducts.get(i);
                try {
                    if (inv.hasDetails(product.getProductIdWithPriceTierAppendedForSubscriptions().toLowerCase())) {
                        isValidReceiptOrPurchase = true;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With a match, a data source equal to the literal checked here opens Google Play
            // subscription management. Other sources show the subscription alert only when the app
            // offers subscription purchases. Without a match, the alert is always shown.
            if (isValidReceiptOrPurchase) {
                String platform = LVATabUtilities.getDataSource();
                if (platform.equals("Uscreen")) {
                    LVATabUtilities.openMySubscriptionsInGooglePlay();
                } else {
                    if (Utilities.appOffersSubscriptionPurchases()) {
                        ShowDialogMessage.showAlertSubscription();
                    }
                }
            } else {
                ShowDialogMessage.showAlertSubscription();
            }
        }
    };
}
