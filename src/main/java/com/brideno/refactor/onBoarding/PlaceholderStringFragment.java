package com.brideno.refactor.onBoarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brideno.core.LVATabUtilities;

public class PlaceholderStringFragment extends PlaceholderFragment {

    /**
     * Despite its name, the parameter holds the image URL. It is stored under the shared argument
     * key.
     */
    static PlaceholderStringFragment newInstance(String sectionNumber) {
        Bundle args = new Bundle();
        PlaceholderStringFragment fragment = new PlaceholderStringFragment();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupImage(ImageView img) {
        if (getArguments() != null) {
            String sectionNumber = getArguments().getString(ARG_SECTION_NUMBER);
            // A null or empty URL leaves the image view blank, so no failing request is sent.
            if(!TextUtils.isEmpty(sectionNumber))
                Glide.with(LVATabUtilities.context)
                        .load(sectionNumber)
                        .centerCrop()
                        .into(img);
        }
    }
}
