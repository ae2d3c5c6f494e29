package com.brideno.refactor.onBoarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.brideno.core.R;

/**
 * A placeholder fragment containing a simple view.
 */
public abstract class PlaceholderFragment extends Fragment {
        /**
     * The fragment argument holding the image of the slide.
     */
    protected static final String ARG_IMAGE = "section_number";

    /**
     * Returns a new instance of this fragment for the given drawable
     * resource.
     */
    public static PlaceholderFragment getPlaceHolder(@DrawableRes  int id) {
        // Drawable ids and URLs use separate subclasses because one argument key holds either an
        // int or a String.
        return PlaceholderIntegerFragment.newInstance(id);
    }

    public static PlaceholderFragment getPlaceHolder(String url) {
        return PlaceholderStringFragment.newInstance(url);
    }


    /**
     * Each slide inflates the same layout. The subclass fills only the image view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_on_boarding, container, false);
        ImageView img = rootView.findViewById(R.id.section_img);
        setupImage(img);
        return rootView;
    }

    /**
     * Implementations must handle missing or empty arguments and leave the image blank in that
     * case.
     */
    protected abstract void setupImage(ImageView img);
}
