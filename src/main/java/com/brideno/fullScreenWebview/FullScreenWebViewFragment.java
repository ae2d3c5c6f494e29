/*
 * Puts a view handed over by setView into a black full-screen FrameLayout. setView must be called
 * before the fragment's view is created, or the screen stays black. A view can have only one
 * parent, so onCreateView first detaches it from its current parent. onDestroyView empties the
 * container, which leaves the view free to be attached again elsewhere.
 */
package com.brideno.fullScreenWebview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Shows a web page's full-screen view (a playing video) over the whole screen.
 */
public class FullScreenWebViewFragment extends Fragment {

    private View customView;
    private FrameLayout container;

    public static FullScreenWebViewFragment newInstance() {
        return new FullScreenWebViewFragment();
    }

    public void setView(View customView) {
        this.customView = customView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        container.setBackgroundColor(Color.BLACK);
        // With no view set, the fragment shows only the black container.
        if (customView != null) {
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            container.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    @Override
    public void onDestroyView() {
        container.removeAllViews();
        super.onDestroyView();
    }
}
