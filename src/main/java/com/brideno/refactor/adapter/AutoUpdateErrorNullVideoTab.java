package com.brideno.refactor.adapter;

import android.view.ViewGroup;

import com.brideno.core.Feature;
import com.brideno.core.Tab;

/**
 * Callbacks a tab screen gives its item handler: refresh the rows, and wire a Pivotshare carousel
 * card.
 */
public abstract class AutoUpdateErrorNullVideoTab {

    /**
     * Called after the data behind the rows changes, so they are redrawn.
     */
    public abstract void updateAdapter();

    public abstract void onPivotShareCarouselItemClick(Feature feature, ViewGroup cardView, Tab tab);
}
