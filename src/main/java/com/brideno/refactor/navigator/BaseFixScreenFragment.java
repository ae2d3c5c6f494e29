package com.brideno.refactor.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.brideno.core.LVAFragment;

/**
 * Builds the view of a fix-screen fragment and takes its back presses; the owning fragment
 * (getOwnFragment) lends it its context and fragment manager.
 */
public abstract class BaseFixScreenFragment {

    protected abstract int getLayoutRes();

    protected abstract void setupView();

    protected abstract void setupContentView(View view);

    protected abstract Context getOweContext();

    protected abstract LVAFragment getOwnFragment();

    protected abstract boolean onCustomBackPressed();

    public abstract boolean disableFixScreenNavigator();

    protected abstract FragmentManager getMyFragmentManager();

    /**
     * setupContentView runs before setupView, so views bound there can be used in setupView.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        setupContentView(view);
        setupView();
        return view;
    }

    /**
     * True when the back press was consumed.
     */
    public boolean onBackPressed() {
        // The subclass alone decides; returning false leaves the back press to the caller.
        return onCustomBackPressed();
    }
}
