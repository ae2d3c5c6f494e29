/*
 * Shows keyword search results as a list or grid, with a loading spinner and an empty-result
 * message. A search starts from the keyword argument once onViewCreated has bound the views. It
 * starts again whenever a broadcast with action com.brideno.core.ACTION_SEARCH carries a keyword,
 * and that receiver is live only between onAttach and onDetach. Each search runs a
 * GettingResultSearchs task that fetches TabItems from SearchPresenter in the background and then
 * fills the adapter built in onCreateView from the SearchScreen tab. The field
 * gettingResultSearchs tracks the latest task so that a new search or onDestroyView can cancel it.
 */
package com.brideno.refactor.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.LVAConstants;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseAdapter;
import com.brideno.helper.DividerItemDecoration;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.adapter.CollectionOrVideoAdapterFactory;
import com.brideno.refactor.font.FontHandler;
import com.brideno.refactor.font.LVAStyleFont;
import com.brideno.refactor.navigator.TabLayoutNavigator;
import com.brideno.refactor.tablet.UtilityTablet;
import com.brideno.refactor.usecase.request.GettingTabDataUseCase;

import java.util.List;

public class SearchFragment extends LVAFragment {

    /**
     * The same key names the keyword in the fragment arguments and in the search broadcast's
     * extras.
     */
    public static final String KEY_WORK = "key_work";
    private TextView textNoItem;

    /**
     * Restarts the search for each keyword that arrives by broadcast, and ignores a null or empty
     * keyword. A task still running is cancelled first; a cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so its late result cannot overwrite the new search.
     */
    class ReSearchBroadcast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String keyWork = intent.getStringExtra(KEY_WORK);
            if(!TextUtils.isEmpty(keyWork)){
                 if(gettingResultSearchs == null){
                     SearchFragment.this.runGettingResult(keyWork);
                 }else{
                     if(!gettingResultSearchs.isCancelled()){
                         gettingResultSearchs.cancel(true);
                     }
                     SearchFragment.this.runGettingResult(keyWork);
                 }
            }
        }
    }
    /**
     * Calls SearchPresenter.returnSearchResult off the main thread, using only the first argument
     * as the keyword, then updates the views on the main thread.
     */
    class GettingResultSearchs extends AsyncTask<String, Void, List<TabItem>> {
        private SearchPresenter searchPresenter = new SearchPresenter();
        @Override
        protected List<TabItem> doInBackground(String... strings) {
            return searchPresenter.returnSearchResult(strings[0]);
        }

        @Override
        protected void onPostExecute(List<TabItem> items) {
            super.onPostExecute(items);
            // The spinner is hidden in every case. Zero results show the empty text in place of
            // the list; otherwise the adapter receives the items.
            mainLoadingSpinner.setVisibility(View.GONE);
            if(items.size() == 0){
                textNoItem.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else{
                textNoItem.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setDataSource(items);
            }

        }
    }
    /**
     * Created in onCreateView and attached to the list in onViewCreated; each finished search
     * replaces its data.
     */
    private BaseAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The latest task started, kept so it can be cancelled when a new keyword arrives or the view
     * is destroyed.
     */
    private GettingResultSearchs gettingResultSearchs;
    private ProgressBar mainLoadingSpinner;
    private ReSearchBroadcast reSearchBroadcast;

    /**
     * The keyword stored here is searched once the view exists, in onViewCreated.
     */
    public static SearchFragment newInstance(String keyWork) {
        Bundle args = new Bundle();
        args.putString(KEY_WORK, keyWork);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering on attach and unregistering on detach means broadcasts arrive only while the
        // fragment is attached; the same receiver object is reused if the fragment attaches again.
        registerBroadcast(context);
    }

    private void registerBroadcast(Context context){
        if(reSearchBroadcast == null){
            reSearchBroadcast = new ReSearchBroadcast();
        }
        context.registerReceiver(reSearchBroadcast, new IntentFilter("com.brideno.core.ACTION_SEARCH"));
    }

    @Override
    public void onDetach() {
        unregisterBroadcast(getContext());
        super.onDetach();
    }

    private void unregisterBroadcast(Context context){
        if(reSearchBroadcast != null){
            context.unregisterReceiver(reSearchBroadcast);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unless this is a parent fragment, hides the sliding tab bar for the Pivotshare data
        // source, except when there are more than five fragments and the pager is on index 4; for
        // example, six fragments with index 4 leave the bar as it is.
        if(!isParent && !TabLayoutNavigator.isNullFragments()) {
            boolean toHideTabLayout = !(TabLayoutNavigator.getLengthFragments() > 5 && LVATabUtilities.viewPager.getCurrentItem() == 4);
            if (toHideTabLayout && LVATabUtilities.getDataSource().equals("Pivotshare")) {
                LVATabUtilities.mainActivity.hideOrShowSlidingTab(false);
            }
        }

        // The tab must exist before the adapter is made, because its template name selects the
        // adapter; when the tab is absent, GettingTabDataUseCase builds it.
        Tab searchTab = LVATabUtilities.vidAppTabs.get("SearchScreen");
        if(searchTab == null){
            searchTab = getAndAddSearchTab();
        }
        adapter = CollectionOrVideoAdapterFactory.getAdapter(inflater, searchTab,0, searchTab.getTemplateName());
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.list_items);
        // More than one column gives a grid, otherwise a vertical list; the decoration gets the
        // same count so that spacing matches the layout.
        int columns = UtilityTablet.calculateNumberOfColumns(getResources());
        DividerItemDecoration decoration = new DividerItemDecoration(
                LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS),
                0,
                LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS),
                LVATabUtilities.dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS),
                columns
        );

        recyclerView.addItemDecoration(decoration);
        if (columns > 1) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(LVATabUtilities.context, columns);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setBackgroundColor(GetPropertiesApp.getColorScheme());
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.content).setBackgroundColor(GetPropertiesApp.getColorScheme());
        textNoItem = view.findViewById(R.id.no_item);
        FontHandler.setupFont(textNoItem, LVAStyleFont.BODY2);
        textNoItem.setTextColor(GetPropertiesApp.getColorText());
        mainLoadingSpinner = view.findViewById(R.id.mainLoadingSpinner);
        // Tints the spinner with the HighlightHEX app property, prefixed with '#' so
        // Color.parseColor accepts it.
        mainLoadingSpinner.getIndeterminateDrawable().setColorFilter(Color.parseColor("#" + LVATabUtilities.appProperties.get("HighlightHEX")), PorterDuff.Mode.MULTIPLY);
        // The initial search starts only after the spinner, list and empty text exist, because
        // onPostExecute and runGettingResult use them.
        if (getArguments() != null) {
            String keyWork = getArguments().getString(KEY_WORK);
            if(!TextUtils.isEmpty(keyWork)){
                runGettingResult(keyWork);
            }
        }
    }

    /**
     * Cancelling stops a pending onPostExecute from touching views of a layout that has been
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(gettingResultSearchs != null && !gettingResultSearchs.isCancelled()){
            gettingResultSearchs.cancel(true);
            gettingResultSearchs = null;
        }
    }

    private Tab getAndAddSearchTab() {
       return GettingTabDataUseCase.setUpSearchScreenTab(LVATabUtilities.vidAppTabs);
    }

    /**
     * A non-null spinner means onViewCreated has run, so the list, spinner and empty text can be
     * switched to the loading state. A new task is made each time because an AsyncTask can execute
     * only once.
     */
    private void runGettingResult(String keyWork) {
        if(mainLoadingSpinner != null){
            recyclerView.setVisibility(View.GONE);
            mainLoadingSpinner.setVisibility(View.VISIBLE);
            textNoItem.setVisibility(View.GONE);
        }
        gettingResultSearchs = new GettingResultSearchs();
        gettingResultSearchs.execute(keyWork);
    }

    /**
     * Subclasses may return another layout, which must contain the ids list_items, content,
     * no_item and mainLoadingSpinner that onViewCreated looks up.
     */
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.fragment_search;
    }

    /**
     * Matches the SearchScreen key used to find this screen's tab in vidAppTabs.
     */
    @Override
    public String getTabId() {
        return "SearchScreen";
    }
}
