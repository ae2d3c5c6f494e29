/*
 * Builds a full-screen fragment that hosts the React component "Search" under the fixed tab id
 * "FilterScreen". newFilterFullScreen creates that tab in the shared LVATabUtilities.vidAppTabs
 * map on first use, copies the calling tab's properties into it and passes the id in the
 * arguments. getInitialProperties reads the tab back from the same map and decides whether to send
 * ShowFilter to the React side. A nested fixed-screen fragment passes layout, context, owning
 * fragment and child fragment manager back to this outer fragment.
 */
package com.brideno.refactor.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.react.BaseReactFixScreenFragment;
import com.brideno.refactor.navigator.BaseFixScreenFragment;

public class FilterFullScreen extends BaseReactFixScreenFragment {

    public static FilterFullScreen newInstance(String tabId) {
        Bundle bundle = new Bundle();
        bundle.putString("tabId", tabId);
        FilterFullScreen fragment = new FilterFullScreen();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The calling tab's properties are copied onto the one shared FilterScreen tab on every call,
     * so the most recent caller's properties apply; an unknown tabId leaves the earlier properties
     * in place.
     */
    public static FilterFullScreen newFilterFullScreen(String tabId) {
        Tab tab = LVATabUtilities.vidAppTabs.get(tabId);

        Tab filterTab = LVATabUtilities.vidAppTabs.get("FilterScreen");
        if(filterTab == null) {
            filterTab = new Tab();
            filterTab.setTabId("FilterScreen");
            filterTab.setName(LVATabUtilities.getLocalizedString("Search"));
            LVATabUtilities.vidAppTabs.put("FilterScreen", filterTab);
        }
        if(tab != null) {
            filterTab.setProperties(tab.getProperties());
        }

        return FilterFullScreen.newInstance("FilterScreen");
    }

    @Override
    public Bundle getInitialProperties() {
        // ShowFilter is added only when the tab has a non-empty property map and either
        // NavBarFilterView is "1" or the template id is "18".
        Bundle bundle = getStandardProperties();
        if(getArguments() != null) {
            String tabId = getArguments().getString("tabId");
            Tab tab = LVATabUtilities.vidAppTabs.get(tabId);

            if(tab != null) {
                if(tab.getProperties() != null && !tab.getProperties().isEmpty()) {
                    String filterView = tab.getProperties().get("NavBarFilterView");
                    // && binds tighter than ||, so the template check stands on its own; for
                    // example NavBarFilterView "0" with template "18" still sets ShowFilter.
                    if(!TextUtils.isEmpty(filterView) && filterView.equals("1")
                            || tab.getTemplateId().equals("18")) {
                        bundle.putBoolean("ShowFilter", true);
                    }
                }

            }
            // newInstance puts only tabId into the arguments, so FilterTemplate is null here
            // unless other code adds it.
            bundle.putString("FilterTemplate", getArguments().getString("FilterTemplate"));
        }

        return bundle;
    }

    @Override
    public String getTabId() {
        // Falls back to the fixed FilterScreen id when the base class returns a null or empty id.
        return !TextUtils.isEmpty(super.getTabId()) ? super.getTabId() : "FilterScreen";
    }

    @Override
    public BaseFixScreenFragment getFragmentComponent() {
        return new SearchReactFixFragment();
    }

    @Override
    public String getMainComponentName() {
        return "Search";
    }

    @Override
    public boolean isFixScreenFragment() {
        return true;
    }

    /**
     * A non-static inner class, so each instance is tied to its FilterFullScreen and uses that
     * fragment's React view setup, context and child fragment manager.
     */
    class SearchReactFixFragment extends BaseFixScreenFragment {

        @Override
        protected int getLayoutRes() {
            return R.layout.layout_react_fragment;
        }

        @Override
        protected void setupView() {

        }

        @Override
        protected void setupContentView(View view) {
            FilterFullScreen.this.setupReactView(view);
        }

        @Override
        protected Context getOweContext() {
            return FilterFullScreen.this.getContext();
        }

        @Override
        protected LVAFragment getOwnFragment() {
            return FilterFullScreen.this;
        }

        @Override
        protected boolean onCustomBackPressed() {
            return false;
        }

        @Override
        public boolean disableFixScreenNavigator() {
            return false;
        }

        @Override
        protected FragmentManager getMyFragmentManager() {
            return FilterFullScreen.this.getChildFragmentManager();
        }
    }
}
