/*
 * Opens LVAWebTab pages, either the one the main pager holds at index 3 or ones that open() builds
 * from a tab web-test with its own Website and WebTabAutoLogin properties, and reads back through
 * Robolectric's ShadowWebView the URL loaded, the script evaluated and the clients the tab
 * installed. Connectivity is faked by setting the shadow ConnectivityManager's active network, and
 * downloads are checked through the shadow DownloadManager. The last test opens
 * ShowCachingSupportAndFagsFragment for support and for FAQs and checks the URL and cache mode
 * chosen online and offline.
 */
package com.brideno.refactor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brideno.browse.PagerAdapter;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.Utilities;
import com.brideno.fullScreenWebview.FullScreenWebViewFragment;
import com.brideno.helper.Config;
import com.brideno.helper.SharedPreferences;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.refactor.navigator.TabLayoutNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web tab: which page it loads, links that leave the app, offline, auto login, full-screen
 * video and downloads; and the support/FAQ preload.
 */
@RunWith(RobolectricTestRunner.class)
public class LVAWebTabTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        // Removes the app-wide Website property even when the test that sets it fails before
        // removing it itself.
        LVATabUtilities.appProperties.remove("Website");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a web tab of the given Website as a tab item's click does. */
    private static LVAWebTab open(String website, String autoLogin) {
        Tab tab = new Tab();
        tab.setTabId("web-test");
        // A null argument leaves the property out, so the tab has no Website or auto-login setting
        // of its own.
        if (website != null) tab.getProperties().put("Website", website);
        if (autoLogin != null) tab.getProperties().put("WebTabAutoLogin", autoLogin);
        // The tab is registered by id because newInstance receives only the id; each call replaces
        // the previous web-test entry.
        LVATabUtilities.vidAppTabs.put(tab.getTabId(), tab);
        LVAWebTab webTab = LVAWebTab.newInstance(tab.getTabId());
        // Added under the tag "WebTab" plus the id, then idled so the tab's view exists when the
        // caller reads it.
        TabLayoutNavigator.add(webTab, "WebTab" + tab.getTabId());
        idle();
        return webTab;
    }

    private static ShadowWebView web(LVAWebTab tab) {
        return shadowOf((WebView) tab.getView().findViewById(R.id.webview));
    }

    @Test
    public void theWebMainTabLoadsItsWebsite() {
        // Index 3 of the main pager holds the tab-web page, whose own Website must be the loaded
        // URL.
        LVATabUtilities.viewPager.setCurrentItem(3);
        idle();
        LVAWebTab page = (LVAWebTab) ((PagerAdapter) LVATabUtilities.viewPager.getAdapter()).getItem(3);
        assertEquals(LVATabUtilities.vidAppTabs.get("tab-web").getProperties().get("Website"), web(page).getLastLoadedUrl());

        // the keyboard resizes the window while the tab shows; leaving it takes that flag away only
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, activity.getWindow().getAttributes().softInputMode);
        LVATabUtilities.viewPager.setCurrentItem(0);
        idle();
        // Leaving the page sets the soft input mode back to 0.
        assertEquals(0, activity.getWindow().getAttributes().softInputMode);
    }

    @Test
    public void withoutItsOwnWebsiteTheAppsLoadsElseTheNoContentText() {
        LVATabUtilities.appProperties.put("Website", "https://app.example.com/");
        // A tab without a Website of its own loads the app's Website property.
        assertEquals("https://app.example.com/", web(open(null, null)).getLastLoadedUrl());

        LVATabUtilities.appProperties.remove("Website");
        View view = open(null, null).getView();
        assertNull(view.findViewById(R.id.webview));
        // With neither property there is no WebView, and the root view itself is the TextView with
        // the no-content text.
        assertEquals("There is no content to load", ((TextView) view).getText().toString());
    }

    @Test
    public void zoomMessengerAndInteractLinksGoToTheBrowser() {
        // Each of these links must start an ACTION_VIEW intent with the same URL and leave the
        // WebView with nothing loaded.
        for (String url : new String[]{"https://zoom.us/j/1", "https://m.me/page", "https://tryinteract.com/q"}) {
            LVAWebTab tab = open(url, null);
            Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
            assertNull(web(tab).getLastLoadedUrl());
        }
    }

    @Test
    public void offlineShowsTheNoConnectionViewWhoseReloadLoadsAgain() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the reload; a null active
        // network means offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        LVAWebTab tab = open("https://www.example.com/live", null);
        View offline = tab.getView().findViewById(R.id.content_no_internet);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals("No internet connection", ((TextView) offline.findViewById(R.id.message)).getText().toString());
        assertNull(web(tab).getLastLoadedUrl());

        shadowOf(manager).setActiveNetworkInfo(network);
        // The reload click loads the page at once, with no looper run between the click and the
        // assertion.
        offline.findViewById(R.id.reload).performClick();
        assertEquals("https://www.example.com/live", web(tab).getLastLoadedUrl());
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void autoLoginTabSignsTheSignedInCustomerIntoThePage() {
        // "0" must give exactly LVAWebTab, while "1" gives the AutoLoginWebview subclass.
        assertTrue(open("https://www.example.com/", "0").getClass() == LVAWebTab.class);
        LVAWebTab tab = open("https://www.example.com/", "1");
        assertTrue(tab instanceof AutoLoginWebview);
        WebView webView = tab.getView().findViewById(R.id.webview);

        web(tab).getWebViewClient().onPageFinished(webView, "https://www.example.com/");
        // Before sign-in a finished page evaluates no script.
        assertNull(web(tab).getLastEvaluatedJavascript());

        Utilities.saveExternalCustomerID("customer-1");
        Utilities.saveCustomerEmail("ann@example.com");
        SharedPreferences.storePassword(activity, "it's-secret");
        web(tab).getWebViewClient().onPageFinished(webView, "https://www.example.com/");
        String script = web(tab).getLastEvaluatedJavascript();
        // After the customer id, email and password are saved, a finished page evaluates a script
        // holding the email and the password, each inside double quotes; the password contains an
        // apostrophe.
        assertTrue(script.contains("\"ann@example.com\""));
        assertTrue(script.contains("\"it's-secret\""));
    }

    @Test
    public void aFullScreenVideoMovesIntoTheFullScreenFragmentAndBack() {
        LVAWebTab tab = open("https://www.example.com/", null);
        FrameLayout video = new FrameLayout(activity);
        // The custom view is moved into a FullScreenWebViewFragment tagged VideoWebviewFragment,
        // which becomes its parent; hiding removes the fragment and detaches the view.
        web(tab).getWebChromeClient().onShowCustomView(video, null);
        idle();
        FullScreenWebViewFragment fullScreen = (FullScreenWebViewFragment) FullScreenNavigator.findFragmentByTag("VideoWebviewFragment");
        assertEquals(fullScreen.getView(), video.getParent());

        web(tab).getWebChromeClient().onHideCustomView();
        idle();
        assertNull(FullScreenNavigator.findFragmentByTag("VideoWebviewFragment"));
        assertNull(video.getParent());
    }

    @Test
    public void aDownloadEnqueuesTheFileWithoutTheLegacyStoragePermission() {
        LVAWebTab tab = open("https://www.example.com/", null);
        String file = "https://www.example.com/files/plan.pdf";
        // Arguments are URL, user agent, an empty content disposition, MIME type and a length of
        // 10.
        web(tab).getDownloadListener().onDownloadStart(file, "agent", "", "application/pdf", 10);
        // In this run no permission is asked and exactly one request for the file URL is enqueued.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(file, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // before Android 10 the permission is asked first; its grant enqueues the file
        tab.onRequestPermissionsResult(Config.fileDownloadRequestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The granted result enqueues the file again, making two requests.
        assertEquals(2, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void preloadsTheSupportOrTheFaqPageFromTheCacheWhenOffline() {
        ShowCachingSupportAndFagsFragment support = ShowCachingSupportAndFagsFragment.newInstanceSupport();
        FullScreenNavigator.open(support);
        idle();
        WebView supportView = support.getView().findViewById(R.id.webview);
        assertEquals(LVATabUtilities.getAppProperty("SupportURL"), shadowOf(supportView).getLastLoadedUrl());
        // Online, the support page loads with the default cache mode.
        assertEquals(WebSettings.LOAD_DEFAULT, supportView.getSettings().getCacheMode());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        ShowCachingSupportAndFagsFragment faqs = ShowCachingSupportAndFagsFragment.newInstanceFaqs();
        FullScreenNavigator.open(faqs);
        idle();
        WebView faqsView = faqs.getView().findViewById(R.id.webview);
        assertEquals(LVATabUtilities.getAppProperty("FAQsURL"), shadowOf(faqsView).getLastLoadedUrl());
        // Offline, the FAQs page is told to use the cache first and the network only when nothing
        // is cached.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, faqsView.getSettings().getCacheMode());
    }
}
