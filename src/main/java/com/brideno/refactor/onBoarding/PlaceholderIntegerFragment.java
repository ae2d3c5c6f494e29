/*
 * Slide fragment that stores a drawable resource id in its arguments and, when its view is
 * created, has Glide load that drawable center-cropped into the slide's ImageView.
 */
package com.brideno.refactor.onBoarding;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.brideno.core.LVATabUtilities;

public class PlaceholderIntegerFragment extends PlaceholderFragment {

    static PlaceholderIntegerFragment newInstance(@DrawableRes int drawableId) {
        Bundle args = new Bundle();
        PlaceholderIntegerFragment fragment = new PlaceholderIntegerFragment();
        args.putInt(ARG_IMAGE, drawableId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupImage(ImageView img) {
        if (getArguments() != null) {
            int id = getArguments().getInt(ARG_IMAGE);
            // Bundle.getInt returns 0 for an absent key, so 0 stands for no image and leaves the
            // view blank.
            if(id != 0)
                Glide.with(LVATabUtilities.context)
                        .load(id)
                        .centerCrop()
                        .into(img);
        }
    }
}
