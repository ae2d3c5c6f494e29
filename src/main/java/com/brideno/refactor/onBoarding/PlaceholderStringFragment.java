/*
 * Slide fragment for images with no bundled drawable: it stores a URL in its arguments and, when
 * its view is created, has Glide load it center-cropped into the slide's ImageView.
 */
package com.brideno.refactor.onBoarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brideno.core.LVATabUtilities;

public class PlaceholderStringFragment extends PlaceholderFragment {

    /**
     * The image URL is stored under the shared argument key.
     */
    static PlaceholderStringFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        PlaceholderStringFragment fragment = new PlaceholderStringFragment();
        args.putString(ARG_IMAGE, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupImage(ImageView img) {
        if (getArguments() != null) {
            String imageUrl = getArguments().getString(ARG_IMAGE);
            // A null or empty URL, such as when the argument is missing, skips loading and leaves
            // the image blank.
            if(!TextUtils.isEmpty(imageUrl))
                Glide.with(LVATabUtilities.context)
                        .load(imageUrl)
                        .centerCrop()
                        .into(img);
        }
    }
}
