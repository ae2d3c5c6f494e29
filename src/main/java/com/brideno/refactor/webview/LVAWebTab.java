/*
 * Shows a configured website inside a WebView as a tab fragment, or a centred "no content" message
 * when the tab has no usable address. newInstance picks AutoLoginWebview or this class from the
 * tab's properties. onCreateView resolves the address through isValidWebTab, and only after that
 * does onViewCreated wire up the WebView and load the page. loadUrl sends a few hosts to an
 * external browser and shows an offline panel with a reload button when there is no connection.
 * File picking, fullscreen video, back navigation and downloads go through the chrome client, key
 * listener and download listener, and downloads pass their details through static fields so the
 * permission callback can resume them.
 */
package com.brideno.refactor.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.LVAWebViewClient;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.fullScreenWebview.FullScreenWebViewFragment;
import com.brideno.helper.CheckoutApp;
import com.brideno.helper.Config;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.GetUrlPropertiesApp;
import com.brideno.refactor.navigator.FullScreenNavigator;

public class LVAWebTab extends LVAFragment {

    /**
     * Written by the download listener and read by downloadFileAfterPemissionGranted. Because they
     * are static, they hold only the latest download across all instances, so a second download
     * start before a permission answer replaces the first.
     */
    public static String fileDownloadURL;
    public static String fileDownloadContentDisposition;
    public static String fileDownloadMimeType;

    /**
     * Set by isValidWebTab from the tab's "Website" property, falling back to the app-wide
     * "Website". Back navigation and reloadUrl also compare against it as the tab's start page.
     */
    protected String url;
    protected ProgressBar progressBar;

    protected WebView mWebView;
    /**
     * True only after onCreateView inflated the web layout, so onViewCreated never looks for a
     * WebView inside the message view. It is reset in onDestroy.
     */
    private boolean mIsWebViewAvailable;
    /**
     * Pending file-chooser callbacks: afterLolipop comes from onShowFileChooser and mUploadMessage
     * from openFileChooser. onActivityResult answers whichever is set, checking mUploadMessage
     * first.
     */
    private ValueCallback<Uri[]> afterLolipop;
    private ValueCallback<Uri> mUploadMessage;

    /**
     * AutoLoginWebview is chosen only when the tab exists and its "WebTabAutoLogin" property
     * equals "1". A missing tab, missing property or any other value such as "0" gives a plain
     * LVAWebTab. The id travels in the arguments under "tabId".
     */
    public static LVAWebTab newInstance(String tabId) {

        Bundle args = new Bundle();
        args.putString("tabId", tabId);

        LVAWebTab tab;

        Tab vidappTab = LVATabUtilities.vidAppTabs.get(tabId);
        if (vidappTab != null && vidappTab.getProperties() != null && vidappTab.getProperties().get("WebTabAutoLogin") != null &&
                vidappTab.getProperties().get("WebTabAutoLogin").equals("1")) {
            tab = new AutoLoginWebview();
        } else {
            tab = new LVAWebTab();
        }

        tab.setArguments(args);
        return tab;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments or an empty tab map, the message view is returned and
        // mIsWebViewAvailable stays false, so onViewCreated skips all WebView setup.
        if (getArguments() == null || LVATabUtilities.vidAppTabs == null || LVATabUtilities.vidAppTabs.size() == 0)
            return getInvalidWebTab();

        String tabID = getTabId();

        if (TextUtils.isEmpty(tabID))
            return getInvalidWebTab();


        Tab currentTab = LVATabUtilities.vidAppTabs.get(tabID);
        if (currentTab != null) {
            // isValidWebTab also assigns url as a side effect, and setupBusinessLogic later loads
            // that value.
            if (isValidWebTab(currentTab)) {
                mIsWebViewAvailable = true;
                return inflater.inflate(R.layout.fragment_webtab, container, false);
            } else {
                return getInvalidWebTab();
            }
        }
        return getInvalidWebTab();
    }

    /**
     * Final, so subclasses customise through setupView, isValidWebTab and getLvaWebViewClient
     * instead. setupView must come first, because loadUrl does nothing while mWebView is null.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mIsWebViewAvailable) {
            setupView(view);
            setupBusinessLogic();
        }
    }

    private void setupBusinessLogic() {
        loadUrl(url);
    }

    /**
     * Example: if the tab's Website is empty and the app's Website is set, the app's address is
     * used. If both are empty the result is false. A tab without properties leaves url at its
     * earlier value.
     */
    protected boolean isValidWebTab(Tab currentTab) {
        if (currentTab != null && currentTab.getProperties() != null)
            url = currentTab.getProperties().get("Website");

        if (TextUtils.isEmpty(url))
            url = LVATabUtilities.appProperties.get("Website");

        return !TextUtils.isEmpty(url);
    }

    @NonNull
    protected TextView getInvalidWebTab() {
        TextView view = new TextView(getContext());
        view.setClickable(true);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(GetPropertiesApp.getColorText());
        view.setTypeface(LVATabUtilities.getCustomFont1());
        view.setBackgroundColor(GetPropertiesApp.getColorScheme());
        view.setText(
                LVATabUtilities.getLocalizedString(
                        LVATabUtilities.mainActivity.getString(R.string.there_is_no_content_to_load)
                )
        );
        return view;
    }


    /**
     * Does nothing when the address is empty or setupView has not run yet. The host test reads the
     * field this.url, while the intent and the WebView use the parameter.
     */
    protected void loadUrl(String url) {
        if (!TextUtils.isEmpty(url) && mWebView != null) {
            if (LVATabUtilities.isConnected()) {
                // Addresses containing "zoom.us", "//m.me/" or "tryinteract.com" leave the app.
                // Chrome is requested first by setting its package on the intent.
                if (this.url.contains("zoom.us") || this.url.contains("//m.me/") || this.url.contains("tryinteract.com")) {
                    Log.e("BRIDENO", "Open in external browser.");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.chrome");
                    try {
                        LVATabUtilities.context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // When Chrome cannot be started, an m.me link is replaced by the support
                        // address, and any other link keeps its address. Both are opened with the
                        // package cleared, so any browser can take them.
                        if (url.contains("//m.me/")) {
                            String supportUrl = GetUrlPropertiesApp.getUrlSupport();
                            intent.setPackage(null);
                            intent.setData(Uri.parse(supportUrl));
                            LVATabUtilities.context.startActivity(intent);
                        } else {
                            // Chrome is probably not installed
                            // Try with the default browser
                            intent.setPackage(null);
                            LVATabUtilities.context.startActivity(intent);
                        }
                    }
                    // The WebView loads nothing in this branch, so no progress callback will
                    // arrive to hide the bar.
                    hideProgressBar();
                } else {
                    mWebView.loadUrl(url);
                }
                // Runs on both connected branches, removing a panel left from an earlier offline
                // attempt.
                hideNoInternetView();
            } else {
                showNoInternetView();
            }
        }
    }

    /**
     * Styles the panel each time it is shown. Reload calls loadUrl again, which rechecks
     * connectivity and hides the panel once online. Nothing happens if the layout has no such
     * panel.
     */
    private void showNoInternetView() {
        if (getView() != null) {
            View contentNoInternet = getView().findViewById(R.id.content_no_internet);
            if (contentNoInternet != null) {
                contentNoInternet.setVisibility(View.VISIBLE);

                TextView messageView = contentNoInternet.findViewById(R.id.message);
                Button reloadButton = contentNoInternet.findViewById(R.id.reload);

                contentNoInternet.setBackgroundColor(GetPropertiesApp.getColorScheme());

                reloadButton.setTextColor(GetPropertiesApp.getColorText());
                reloadButton.setBackgroundColor(GetPropertiesApp.getColorScheme());
                reloadButton.setTypeface(LVATabUtilities.getCustomFont1());
                reloadButton.setAllCaps(false);
                reloadButton.setText(
                        LVATabUtilities.getLocalizedString(
                                LVATabUtilities.mainActivity.getString(R.string.reload)
                        )
                );

                messageView.setGravity(Gravity.CENTER);
                messageView.setTextColor(GetPropertiesApp.getColorText());
                messageView.setTypeface(LVATabUtilities.getCustomFont1());
                messageView.setBackgroundColor(GetPropertiesApp.getColorScheme());
                messageView.setText(
                        LVATabUtilities.getLocalizedString(
                                LVATabUtilities.mainActivity.getString(R.string.no_internet_connection)
                        )
                );
                messageView.setTextSize(23);

                reloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadUrl(url);
                    }
                });
            }
        }
    }

    private void hideNoInternetView() {
        if (getView() != null) {
            View contentNoInternet = getView().findViewById(R.id.content_no_internet);
            if (contentNoInternet != null)
                contentNoInternet.setVisibility(View.GONE);
        }
    }

    /**
     * Overridable, but an override must still assign mWebView and progressBar, since later setup
     * and loading use them.
     */
    protected void setupView(View view) {
        mWebView = view.findViewById(R.id.webview);
        mWebView.setBackgroundColor(GetPropertiesApp.getColorScheme());
        progressBar = view.findViewById(R.id.determinateBar);
        progressBar.setProgressTintList(ColorStateList.valueOf(GetPropertiesApp.getHighlightHEX()));

        setupSettingWebView();
    }

    private void setupSettingWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true); // ENABLE DOM STORAGE CACHE

        // Lets a secure page load some insecure subresources rather than blocking all of them.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Subclasses supply their own client through getLvaWebViewClient.
        LVAWebViewClient lvaWebViewClient = getLvaWebViewClient();

        mWebView.setWebViewClient(lvaWebViewClient);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                mUploadMessage = uploadFile;

                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 101);

                // use uploadFile
                mUploadMessage = uploadFile;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                // Builds the picker intent from the page's accept types. Returning true tells the
                // WebView that filePathCallback will be answered, which onActivityResult does
                // later.
                Intent i = fileChooserParams.createIntent();

                startActivityForResult(i, 101);

                afterLolipop = filePathCallback;

                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e("onProgressChanged", String.valueOf(newProgress));
                // Update the progress bar with page loading progress
                if (progressBar != null) {
                    // Values 1 to 99 show the bar at that value, 100 hides it, and 0 changes
                    // nothing. Example: 40 shows the bar at 40, then 100 hides it.
                    if (newProgress > 0 && newProgress < 100) {
                        setProgress(newProgress);
                        showProgressBar();
                    } else if (newProgress == 100) {
                        hideProgressBar();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only FrameLayout views are moved into the fullscreen fragment, tagged
                // "VideoWebviewFragment" so onHideCustomView can find it. Other views are ignored
                // and callback is not called.
                if (view instanceof FrameLayout) {
                    FullScreenWebViewFragment fragment = FullScreenWebViewFragment.newInstance();
                    fragment.setView(view);
                    FullScreenNavigator.open(fragment, "VideoWebviewFragment");
                }
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
                // The requested orientation is dropped, and this overload is handled like the
                // two-argument one.
                this.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                // Pops only when the tagged fullscreen fragment is present, so an unrelated screen
                // is never closed.
                if (FullScreenNavigator.findFragmentByTag("VideoWebviewFragment") != null) {
                    FullScreenNavigator.back();
                }
            }

            @Nullable
            @Override
            public View getVideoLoadingProgressView() {
                // Null means no custom view is supplied while video loads.
                return null;
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                // Stored statically before the permission check, because the grant may arrive
                // later in onRequestPermissionsResult, which reads these fields back.
                fileDownloadURL = url;
                fileDownloadContentDisposition = contentDisposition;
                fileDownloadMimeType = mimeType;

                checkPermissionsAndDownloadFile();
            }
        });


        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the non-DOWN events of back, which its DOWN handles below; other keys'
                // key-up events reach the page.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Steps back in page history only when there is history, canBack allows it and
                    // the current page's original URL is not the tab's start url. Otherwise the
                    // activity handles back. Example: on the start page, back always goes to the
                    // activity.
                    if (mWebView.canGoBack() && canBack() && !mWebView.getOriginalUrl().equals(url))
                        mWebView.goBack();
                    else
                        LVATabUtilities.mainActivity.onBackPressed();

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The progress helpers are null-guarded, so calls before setupView do nothing.
     */
    public void setProgress(int progress) {
        if (progressBar != null)
            progressBar.setProgress(progress);
    }

    public void showProgressBar() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }


    /**
     * Called once from setupSettingWebView. This is the override point for a different client.
     */
    @NonNull
    protected LVAWebViewClient getLvaWebViewClient() {
        return new LVAWebViewClient();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the chooser request code 101 is handled. On success the single-URI callback gets
        // data's URI. Otherwise afterLolipop gets the array parsed by
        // FileChooserParams.parseResult and is then cleared.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) { // ok
                Uri result = (data == null) ? null : data.getData();

                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                } else if (afterLolipop != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Uri[] uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);

                    afterLolipop.onReceiveValue(uris);
                    afterLolipop = null;

                }
                mUploadMessage = null;
            } else { // cancel
                // On cancel, null is delivered so the page's pending chooser request is answered
                // and ended. mUploadMessage is cleared only on the success branch.
                Uri result = null;

                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                } else if (afterLolipop != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri[] uris = WebChromeClient.FileChooserParams.parseResult(resultCode, null);

                    afterLolipop.onReceiveValue(uris);
                    afterLolipop = null;
                }

            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume to the WebView so it resumes together with the tab.
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment's pause to the WebView so it pauses together with the tab.
        if (mWebView != null)
            mWebView.onPause();
    }


    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Destroyed before the view hierarchy goes away. The field itself keeps the destroyed
            // instance.
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mIsWebViewAvailable = false;
        super.onDestroy();
    }

    /**
     * Downloads immediately if storage write is granted or, from Android 10, not needed for the
     * public Downloads folder; otherwise asks for it. onRequestPermissionsResult resumes with the
     * stored static fields.
     */
    public void checkPermissionsAndDownloadFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(LVATabUtilities.mainActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.e("VIDAPP", "Permission is granted");
            try {
                // DownloadManager.Request rejects addresses that are not http or https with
                // IllegalArgumentException, which is shown here as a short toast.
                downloadFileAfterPemissionGranted();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Toast.makeText(LVATabUtilities.context, "Cannot Download File!", Toast.LENGTH_SHORT).show();
            }
        } else {

            Log.e("VIDAPP", "Permission is revoked");
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Config.fileDownloadRequestCode);
        }
    }

    /**
     * Static and stateless apart from the three static fields, so onDownloadStart must have filled
     * them first. The file name is guessed from the URL, content disposition and MIME type. The
     * file is saved in the public Downloads folder, with a notification while running and after
     * completion.
     */
    public static void downloadFileAfterPemissionGranted() throws IllegalArgumentException {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileDownloadURL));
        String fileName = URLUtil.guessFileName(fileDownloadURL, fileDownloadContentDisposition, fileDownloadMimeType);

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager dm = (DownloadManager) LVATabUtilities.mainActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        Toast.makeText(LVATabUtilities.context, LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.download_file)), Toast.LENGTH_LONG).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //pemission granted
        if (requestCode == Config.fileDownloadRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("VIDAPP", "Permission: " + permissions[0] + "was " + grantResults[0]);
            try {
                downloadFileAfterPemissionGranted();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Toast.makeText(LVATabUtilities.context, "Cannot Download File!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean isShowLoginScreen() {
        // The login screen is needed only when the user is logged out and this tab is locked until
        // sign-in.
        return !CheckoutApp.loggedIn() && isLockedUntilSignInTab(getTabId());
    }

    public void reloadUrl() {
        // Skipped when the WebView's original URL already equals the start address, so repeated
        // calls don't restart the same page. After the user navigates elsewhere, the call returns
        // to url.
        if (mWebView != null && !TextUtils.isEmpty(url) && !url.equals(mWebView.getOriginalUrl())) {
            loadUrl(url);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Not done when the login screen is shown or there is no window. While visible, the window
        // resizes for the keyboard.
        if (!isShowLoginScreen() && LVATabUtilities.mainActivity != null && LVATabUtilities.mainActivity.getWindow() != null) {
            if (isVisibleToUser) {
                LVATabUtilities.mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                // Clears ADJUST_RESIZE from the window's current mode and keeps its other bits;
                // through the attributes, as setSoftInputMode(0) would leave the mode unchanged.
                WindowManager.LayoutParams attributes = LVATabUtilities.mainActivity.getWindow().getAttributes();
                attributes.softInputMode &= ~WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                LVATabUtilities.mainActivity.getWindow().setAttributes(attributes);
            }
        }
    }

    /**
     * Hook for subclasses. Returning false makes back always go to the activity.
     */
    public boolean canBack() {
        return true;
    }
}
