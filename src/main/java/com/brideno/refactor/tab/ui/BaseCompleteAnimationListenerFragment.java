/*
 * Subclasses supply the layout and the setup step. Setup runs from onCreateAnimation rather than
 * onCreateView, so it happens on each entering transition.
 */
package com.brideno.refactor.tab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.LVAFragment;

/**
 * A screen that inflates getLayoutRes() and calls setupView() once its enter animation has
 * completed, or straight away when it enters without one.
 */
public abstract class BaseCompleteAnimationListenerFragment extends LVAFragment {

    protected abstract int getLayoutRes();

    protected abstract void setupView();

    /**
     * Defaults to false; subclasses that show a collection override it.
     */
    public boolean isCollectionTab() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Exit animations get no listener, so setupView runs only when the screen enters.
        if (!enter) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        // A nextAnim of 0 means the transaction set no animation resource, so setup runs at once
        // and returning null asks for no animation.
        if (nextAnim == 0) {
            setupView();
            return null;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setupView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }
}
