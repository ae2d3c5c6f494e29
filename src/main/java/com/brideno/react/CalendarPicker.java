/*
 * React date-picker screen for one video. newInstance stores the video id in the fragment
 * arguments, and getInitialProperties passes it to the "CalendarPicker" component as "VideoId"
 * beside the tab id.
 */
package com.brideno.react;

import android.os.Bundle;

/**
 * React date picker for a video completed earlier; JS answers with NativeComponent.completePastVideo.
 */
public class CalendarPicker extends BaseReactFixScreenFragment {

    public static CalendarPicker newInstance(String videoId) {
        CalendarPicker fragment = new CalendarPicker();
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getMainComponentName() {
        return "CalendarPicker";
    }

    @Override
    public Bundle getInitialProperties() {
        Bundle bundle = getStandardProperties();
        // The arguments are set only by newInstance, so this fragment must be created through it.
        bundle.putString("VideoId", getArguments().getString("videoId"));
        return bundle;
    }
}
