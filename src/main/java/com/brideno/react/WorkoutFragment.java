package com.brideno.react;

import android.os.Bundle;

/**
 * The React screen that runs a workout; its script reads the workout's videos by tab id.
 */
public class WorkoutFragment extends BaseReactFixScreenFragment {

    /**
     * Since getInitialProperties() is not overridden, JS receives only the standard props.
     */
    public static WorkoutFragment newInstance(String tabId) {
        Bundle args = new Bundle();
        args.putString("tabId", tabId);
        WorkoutFragment fragment = new WorkoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getMainComponentName() {
        return "Workout";
    }
}
