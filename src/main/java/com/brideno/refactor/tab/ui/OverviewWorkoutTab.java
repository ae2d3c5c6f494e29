/*
 * Shows the detail screen of a collection workout tab and drives its workout download button.
 * onViewCreated looks up the Tab by id in LVATabUtilities.vidAppTabs and builds, in turn, the
 * header, the item list, the toolbar, the workout button, the title and the PDF resource list.
 * setupWorkoutText must run before any handle* method, because those methods use the workout and
 * progressBar fields it assigns. The button's state follows WorkoutDownloadHandler: getInstance
 * registers this fragment as the IUIDownloadStatusCallback, and the onCompleted, onFailed,
 * onError* and onProgress callbacks move the button between its pending, downloading and completed
 * states. Clicks on the toolbar, the description and the progress bar all go through the single
 * onClick dispatcher.
 */
package com.brideno.refactor.tab.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brideno.audio.BaseResourceAdapter;
import com.brideno.audio.CollectionResourceAdapter;
import com.brideno.audio.DownloadMp3ProgressBar;
import com.brideno.core.ItemToPurchase;
import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Resource;
import com.brideno.core.Tab;
import com.brideno.core.Utilities;
import com.brideno.core.details_video.views.ExpandableTextView;
import com.brideno.helper.DividerItemDecoration;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.masterproject.JPGViewerActivity;
import com.brideno.masterproject.PDFViewerActivity;
import com.brideno.masterproject.PngViewerActivity;
import com.brideno.react.WorkoutFragment;
import com.brideno.refactor.adapter.CollectionDetailsDescriptionDropdownAdapter;
import com.brideno.refactor.customView.CollectionBottomSheet;
import com.brideno.refactor.docx.DocxViewer;
import com.brideno.refactor.epub.EPubViewerActivity;
import com.brideno.refactor.font.FontHandler;
import com.brideno.refactor.font.LVAStyleFont;
import com.brideno.refactor.handler.download.IUIDownloadStatusCallback;
import com.brideno.refactor.handler.download.WorkoutDownloadHandler;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.tablet.UtilityTablet;

import java.util.ArrayList;
import java.util.List;

public class OverviewWorkoutTab extends BaseCompleteAnimationListenerFragment implements
        View.OnClickListener, IUIDownloadStatusCallback {

    /**
     * Assigned in setupTopHeader only when the tab exists. onClick toggles it between expanded and
     * collapsed.
     */
    private ExpandableTextView expandableView;
    /**
     * A single dialog reused by showDialog. It is built on the first error, and later errors only
     * replace its message.
     */
    AlertDialog dialog;
    /**
     * progressBar and workout are assigned in setupWorkoutText and stay null until then. The
     * handle* state methods rewrite their text, visibility and click handler.
     */
    DownloadMp3ProgressBar progressBar;
    TextView workout;

    /**
     * Passed to CollectionResourceAdapter for the PDF resource list. Each callback fetches the Tab
     * again by id and returns quietly if it is no longer in the map. The position argument indexes
     * tab.getResources().
     */
    private final BaseResourceAdapter.OnItemClickListener listener = new BaseResourceAdapter.OnItemClickListener() {

        @Override
        public void onPurchaseVideo() {
            purchaseButtonClicked();
        }

        @Override
        public void onClickPDFListener(int position) {
            Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
            if (tab == null) {
                return;
            }
            String url = tab.getResources().get(position).getFullUrl();
            PDFViewerActivity
                    .openPDFViewerWithIntentAutoDownload(getActivity(), tab.getTabId(), url);
        }

        @Override
        public void onClickPNGListener(int position) {
            Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
            if (tab == null) {
                return;
            }
            Intent intent = new Intent(LVATabUtilities.mainActivity, PngViewerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id_video", tab.getTabId());
            bundle.putString("url_main_image", tab.getResources().get(position).getFullUrl());
            // The title image uses the tab's "medium" thumbnail, the same size the header loads in
            // setupThumbnail.
            bundle.putString("url_title_image", tab.getThumbnailURI("medium"));
            intent.putExtras(bundle);
            LVATabUtilities.mainActivity.startActivity(intent);
        }

        @Override
        public void onClickEPubListener(int position) {
            Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
            if (tab == null) { return; }
            // Unlike the other viewers, the EPUB viewer gets the resource's getUrl value passed
            // through LVATabUtilities.getUrlPDF, not getFullUrl.
            EPubViewerActivity
                    .openEPUBViewerWithIntentAutoDownload(getActivity(), tab.getTabId(), LVATabUtilities.getUrlPDF(tab.getResources().get(position).getUrl()));
        }

        @Override
        public void onClickJPGListener(int position) {
            Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
            if (tab == null) { return; }
            Intent intent = new Intent(LVATabUtilities.mainActivity, JPGViewerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id_video", tab.getTabId());
            bundle.putString("url_main_image", tab.getResources().get(position).getFullUrl());
            Log.e("onClickJPGListener","onClickJPGListener: "+tab.getResources().get(position).getFullUrl());
            bundle.putString("url_title_image", tab.getThumbnailURI("medium"));
            intent.putExtras(bundle);
            LVATabUtilities.mainActivity.startActivity(intent);
        }

        @Override
        public void onClickDOCListener(int position) {
            Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
            if (tab == null) {
                return;
            }
            FullScreenNavigator
                    .open(DocxViewer.newInstance(
                            tab.getResources().get(position).getFullUrl(),
                            tab.getTabId()));
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_overview_workout;
    }

    @Override
    public boolean isCollectionTab() {
        return true;
    }

    @Override
    protected void setupView() {
        // not used
    }

    /**
     * @param tabId The tab id of the collection you want
     * @return A new instance of fragment OverviewWorkoutTab.
     */
    public static OverviewWorkoutTab newInstance(String tabId) {
        // The tab id is stored under the key "tabId" in the arguments bundle, so it survives when
        // the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString("tabId", tabId);
        OverviewWorkoutTab fragment = new OverviewWorkoutTab();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the tab is missing from the map, nothing is set up and the inflated layout is left as
        // it is.
        Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
        if (tab == null) {
            return;
        }
        View layout = view.findViewById(R.id.layout_collection_details);
        layout.setBackgroundColor(GetPropertiesApp.getColorScheme());

        View contentText = view.findViewById(R.id.content_text);
        contentText.setBackgroundColor(Color.BLACK);

        // setupWorkoutButton comes before setupTitleText and setupResources. It reaches
        // setupWorkoutText, which assigns the fields that every download callback later needs.
        setupTopHeader(view, tab);
        setupRecyclerView(view, tab);
        setupToolbar(view);
        setupWorkoutButton(view, tab);
        setupTitleText(view, tab);
        setupResources(view, tab);
    }

    private void setupResources(View root, Tab tab) {
        List<Resource> resources = tab.getResources();
        RecyclerView listResource = root.findViewById(R.id.list_resource);
        TextView titleTab = root.findViewById(R.id.title_tab);

        // Hides both the section title and the list when there is no resource list at all.
        if (resources == null || resources.size() <= 0) {
            titleTab.setVisibility(View.GONE);
            listResource.setVisibility(View.GONE);
            return;
        }

        List<Resource> pdfResources = new ArrayList<>();
        for (Resource item : resources) {
            // Only PDF resources are listed, and the type check ignores case, so both "pdf" and
            // "PDF" are kept. A list holding one "PDF" and one "epub" resource shows one row.
            if (item.getType().equalsIgnoreCase("pdf")) {
                pdfResources.add(item);
            }
        }

        if (pdfResources.size() > 0) {
            titleTab.setVisibility(View.VISIBLE);
            listResource.setVisibility(View.VISIBLE);

            titleTab.setTextColor(GetPropertiesApp.getSecondaryItemHEX());
            titleTab.setAllCaps(false);
            FontHandler.setupFont(titleTab, LVAStyleFont.H5);

            setupListResources(root, pdfResources, listResource, tab);
        } else {
            titleTab.setVisibility(View.GONE);
            listResource.setVisibility(View.GONE);
        }
    }

    private void setupListResources(View root, List<Resource> pdfResources, RecyclerView listResource, Tab tab) {
        listResource.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Uses the same pixel padding as the item list. The last argument is 1, which matches this
        // single vertical column.
        listResource.addItemDecoration(new DividerItemDecoration(0, LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS), LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS), LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS), 1));

        CollectionResourceAdapter adapter = new CollectionResourceAdapter(LVATabUtilities.mainActivity.getLayoutInflater(), GetPropertiesApp.getColorText(), listener, tab);
        adapter.setDataSource(pdfResources);
        listResource.setAdapter(adapter);
    }

    private void setupTitleText(View view, @NonNull Tab tab) {
        TextView title = view.findViewById(R.id.title_text);
        title.setText(tab.getName());
        title.setTextColor(GetPropertiesApp.getNavBarHighlight());
        FontHandler.setupFont(title, LVAStyleFont.H5);
    }

    private void setupWorkoutButton(View root, Tab tab) {
        View workoutButton = root.findViewById(R.id.workout_button);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(GetPropertiesApp.getBgWorkoutButton());
        // 4 dp is converted to pixels so the button's corner radius looks the same on every screen
        // density.
        drawable.setCornerRadius(LVATabUtilities.dpToPx(4.0f));
        workoutButton.setBackground(drawable);

        root.findViewById(R.id.content).setBackgroundColor(GetPropertiesApp.getColorScheme());
        setupWorkoutText(root, tab);
    }

    private void showDialog(String error){
        String title = LVATabUtilities.getLocalizedString(getString(R.string.error));
        String message = LVATabUtilities.getLocalizedString(error);
        String ok = LVATabUtilities.getLocalizedString(getString(R.string.ok));
        // The first call builds and shows the dialog with this call's title and message. Later
        // calls reuse that instance and change only the message, so the title from the first call
        // stays.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(ok, null)
                    .show();
        } else {
            dialog.setMessage(message);
        }
        // A dialog the user has dismissed is reused and shown again, not rebuilt.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void setupWorkoutText(View root, Tab tab) {
        workout = root.findViewById(R.id.workout_text);
        progressBar = root.findViewById(R.id.custom_download_progress);
        // Tapping the progress bar during a download reaches the custom_download_progress case in
        // onClick, which cancels the download.
        progressBar.setOnClickListener(this);
        FontHandler.setupFont(workout, LVAStyleFont.BODY1_BOLD);
        workout.setTextColor(Color.WHITE);
        setupStatusWorkoutButton(tab);
    }

    private void setupStatusWorkoutButton(Tab tab){
        // Three states: a null handler is treated as a finished download, PENDING means not yet
        // started, and any other status is shown as downloading.
        WorkoutDownloadHandler downloadHandler = WorkoutDownloadHandler.getInstance(tab, this);
        if (downloadHandler == null) {
            handleDownloadCompleted(tab);
        } else if (downloadHandler.getStatus() == WorkoutDownloadHandler.Status.PENDING) {
            handleDownloadPending();
        } else {
            handleDownloading();
        }
    }

    private void setupToolbar(View root) {
        root.findViewById(R.id.toolbar).setBackgroundColor(GetPropertiesApp.getBackgroundNavBar());

        ImageView back = root.findViewById(R.id.ic_back);
        back.setColorFilter(GetPropertiesApp.getNavBarHighlight());
        back.setOnClickListener(this);

        ImageView moreMenu = root.findViewById(R.id.more_menu);
        moreMenu.setOnClickListener(this);
        moreMenu.setColorFilter(GetPropertiesApp.getNavBarHighlight());
    }

    private void setupRecyclerView(@Nullable View root, @NonNull Tab tab) {
        if (root == null) {
            return;
        }
        RecyclerView recyclerView = root.findViewById(R.id.list);
        // The column count comes from the device resources. For example, a value of 3 gives a
        // three-column grid, and a value of 1 gives a plain vertical list.
        final int SPAN_COUNT = UtilityTablet.calculateNumberOfColumns(root.getResources());
        if (SPAN_COUNT > 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(root.getContext(), SPAN_COUNT));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        }
        // SPAN_COUNT is passed to the decoration as well, so spacing is applied for the same
        // number of columns the layout manager uses.
        recyclerView.addItemDecoration(new DividerItemDecoration(LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS), LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS), LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS), LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS), SPAN_COUNT));
        recyclerView.setBackgroundColor(GetPropertiesApp.getSecondaryElevationHEX());

        CollectionDetailsDescriptionDropdownAdapter adapter = new CollectionDetailsDescriptionDropdownAdapter(LayoutInflater.from(root.getContext()), tab, 0);
        adapter.setDataSource(tab.getItemList());
        recyclerView.setAdapter(adapter);
    }


    private void setupTopHeader(View root, @NonNull Tab tab) {
        ImageView imageView = root.findViewById(R.id.thumbnail);
        setupThumbnail(tab, imageView);

        expandableView = root.findViewById(R.id.tvExpandDescription);
        // TextUtils.isEmpty is true for both null and "", so the description view is hidden in
        // either case.
        if (!TextUtils.isEmpty(tab.getDescription())) {
            //add HTML format
            expandableView.setText(Html.fromHtml(tab.getDescription()));
            // The description starts collapsed. Each tap flips it through the tvExpandDescription
            // case in onClick.
            expandableView.setExpand(false);
            expandableView.collapse();
            expandableView.setOnClickListener(this);

            FontHandler.setupFontForRest(expandableView);
            // setTextSize with a single float takes scaled-pixel units, so 16 here and 26 for the
            // title follow the user's font scale.
            expandableView.setTextSize(16);
            expandableView.setVisibility(View.VISIBLE);
            expandableView.setTextColor(GetPropertiesApp.getTextNormal());
        } else {
            expandableView.setVisibility(View.GONE);
        }

        TextView title = root.findViewById(R.id.title);
        title.setText(tab.getName());
        FontHandler.setupFontForRest(title);
        title.setTextSize(26);
        // Keeps the typeface set by FontHandler and only adds bold.
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setTextColor(GetPropertiesApp.getTextNormal());

    }

    private void setupThumbnail(Tab tab, ImageView imageView) {
        String thumbnailURL = tab.getThumbnailURI("medium");
        // Glide is bound to this fragment, so its request follows the fragment's lifecycle. With
        // no thumbnail URL the image view is hidden.
        if (!TextUtils.isEmpty(thumbnailURL)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(thumbnailURL).centerCrop().into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every click needs the tab, so all cases, including back, do nothing if the tab has left
        // the map.
        Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
        if (tab == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ic_back:
                FullScreenNavigator.back();
                break;

            case R.id.more_menu:
                // Opens the collection's bottom sheet for this tab id on the main activity's
                // fragment manager.
                CollectionBottomSheet.instanceCollectionSheet(getTabId()).show(LVATabUtilities.mainActivity.getSupportFragmentManager(), "CollectionBottomSheet");
                break;
            case R.id.tvExpandDescription:
                if (expandableView.isExpanded()) {
                    expandableView.collapse();
                } else {
                    expandableView.expand();
                }
                LVATabUtilities.getLocalizedString(v.getResources().getString(R.string.workout_read_more));
                break;
            case R.id.workout_button:
                // Someone who is not signed in, or does not own the tab, gets the purchase screen
                // instead of the workout.
                if (!Utilities.userIsSignedIn() || !tab.isPurchased()) {
                    Utilities.showPurchaseScreen(new ItemToPurchase(tab.getType(), tab.getTabId()));
                } else {
                    FullScreenNavigator.openSingleFragment(WorkoutFragment.newInstance(tab.getTabId()), "WorkOut");
                }
                break;
            case R.id.custom_download_progress:
                // cancel the running download and refresh the button state
                WorkoutDownloadHandler downloadHandler = WorkoutDownloadHandler.getInstance(tab, this);
                if (downloadHandler != null) {
                    downloadHandler.stop();
                    downloadHandler.removeAll();
                }
                // After stopping, the tab is fetched again and the button state is derived from
                // the handler as it now stands.
                setupStatusWorkoutButton(LVATabUtilities.vidAppTabs.get(getTabId()));
                break;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void purchaseButtonClicked() {
        Log.d("BRIDENO", "purchaseButton Clicked!");
        // If the purchase screen is already loaded, going back returns to it instead of stacking a
        // second copy.
        if (LVATabUtilities.purchaseScreenAlreadyLoaded()) {
            LVATabUtilities.mainActivity.onBackPressed();
        } else {
            // "LOAD PURCHASE SCREEN"
            Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
            if (tab == null) {
                return;
            }
            ItemToPurchase itemToPurchase = new ItemToPurchase(tab.getType(), tab.getTabId());
            Utilities.showPurchaseScreen(itemToPurchase);
        }
    }


    @Override
    public void onPending() {
    }

    /**
     * Sets the button for a finished download. Only a signed-in user who owns the tab starts the
     * workout; anyone else is sent to the purchase screen instead.
     */
    private void handleDownloadCompleted(Tab tab) {
        // The lambda checks sign-in and ownership at tap time, so a purchase made after the button
        // was set up takes effect without rebuilding it.
        workout.setOnClickListener(view -> {
            if (Utilities.userIsSignedIn() && tab.isPurchased()) {
                FullScreenNavigator.open(WorkoutFragment.newInstance(tab.getTabId()));
            } else {
                Utilities.showPurchaseScreen(new ItemToPurchase(tab.getType(), tab.getTabId()));
            }
        });
        workout.setText(LVATabUtilities.getLocalizedString(workout.getResources().getString(R.string.start_workout)));
        progressBar.setVisibility(View.GONE);
    }

    private void handleDownloadPending() {
        workout.setText(LVATabUtilities.getLocalizedString(workout.getResources().getString(R.string.download_workout)));
        // Starting a download needs a connection. Offline, the error dialog is shown and the
        // button stays in the pending state.
        workout.setOnClickListener(v -> {
            Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
            if (tab == null) {
                return;
            }
            WorkoutDownloadHandler downloadHandler = WorkoutDownloadHandler.getInstance(tab, this);
            if (downloadHandler != null) {
                if (LVATabUtilities.isConnected()) {
                    downloadHandler.start();
                    // The button switches to downloading right away and does not wait for a status
                    // callback.
                    handleDownloading();
                } else {
                    showDialog(getString(R.string.no_internet_connection));
                }
            }
        });
        progressBar.setVisibility(View.GONE);
    }

    private void handleDownloading() {
        workout.setText(LVATabUtilities.getLocalizedString(workout.getResources().getString(R.string.downloading_workout)));
        // Removing the listener makes taps on the text do nothing while downloading. Cancelling is
        // done through the progress bar.
        workout.setOnClickListener(null);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted() {
        // The tab is fetched again at callback time, not captured when the download started.
        handleDownloadCompleted(LVATabUtilities.vidAppTabs.get(getTabId()));
    }

    @Override
    public void onFailed() {
        // The button is first reset from the handler's current state, then the error dialog is
        // shown. onErrorInternet and onErrorNoSpaceLeft follow the same order.
        handleErrorDownload();
        showDialog(getString(R.string.something_wrong_try_again));
    }

    private void handleErrorDownload(){
        setupStatusWorkoutButton(LVATabUtilities.vidAppTabs.get(getTabId()));
    }

    @Override
    public void onErrorInternet() {
        handleErrorDownload();
        showDialog(getString(R.string.no_internet_connection));
    }

    @Override
    public void onErrorNoSpaceLeft() {
        handleErrorDownload();
        showDialog(getString(R.string.no_space_left_on_device));
    }

    @Override
    public void onProgress(int progress) {
        // progressBar stays null until setupWorkoutText has run, so progress that arrives earlier
        // is ignored.
        if (progressBar != null) {
            progressBar.setValue(progress);
        }
    }

    @Override
    public void onDestroyView() {
        // The download handler is told the screen for this tab id is closing before the superclass
        // tears the view down.
        WorkoutDownloadHandler.onQuitOverWorkout(getTabId());
        super.onDestroyView();
    }
}
