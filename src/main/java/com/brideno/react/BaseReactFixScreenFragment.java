/*
 * Base fragment that puts a React Native root view into the layout_react_fragment container. It
 * starts the component named by getMainComponentName() with the Bundle from
 * getInitialProperties(), which by default holds only the tab id. A subclass that returns true
 * from isFixScreenFragment() skips React entirely; the BaseFixScreenFragment from
 * getFragmentComponent() builds the view and is kept so back presses reach it.
 */
package com.brideno.react;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.brideno.core.LVAFragment;
import com.brideno.core.R;
import com.brideno.refactor.navigator.BaseFixScreenFragment;

/**
 * Full-screen fragment hosting one React component, named by getMainComponentName() and started
 * with getInitialProperties(). A fix-screen fragment lets its getFragmentComponent() build the view.
 */
public abstract class BaseReactFixScreenFragment extends LVAFragment {

    /**
     * Set only in onCreateView for fix-screen subclasses. Otherwise it stays null, and
     * onBackPressed reports the press as unhandled.
     */
    private BaseFixScreenFragment fragmentComponent;

    public abstract String getMainComponentName();

    public Bundle getInitialProperties() {
        return getStandardProperties();
    }

    protected Bundle getStandardProperties() {
        Bundle bundle = new Bundle();
        bundle.putString("TabId", getTabId());
        return bundle;
    }

    public BaseFixScreenFragment getFragmentComponent() {
        return null;
    }

    public boolean isFixScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isFixScreenFragment()) {
            fragmentComponent = getFragmentComponent();
            // getFragmentComponent() returns null unless overridden, so a subclass returning true
            // from isFixScreenFragment() must override it too.
            return fragmentComponent.onCreateView(inflater, container);
        }
        View view = inflater.inflate(R.layout.layout_react_fragment, container, false);
        setupReactView(view);
        return view;
    }

    protected void setupReactView(View container) {
        ReactRootView reactRootView = new ReactRootView(container.getContext());
        // The JS side receives the Bundle keys as props, for example "TabId" from
        // getStandardProperties().
        reactRootView.startReactApplication(getMainComponentName(), getInitialProperties());
        ((ViewGroup) container).addView(reactRootView);
    }

    @Override
    public boolean onBackPressed() {
        return fragmentComponent != null && fragmentComponent.onBackPressed();
    }
}
