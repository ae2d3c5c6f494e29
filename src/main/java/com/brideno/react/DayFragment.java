package com.brideno.react;

import android.os.Bundle;

/**
 * React screen of one calendar day; the day and its events come from JS (loadDayVC) unchanged.
 */
public class DayFragment extends BaseReactFixScreenFragment {

    private String date;
    private String events;

    /**
     * Both setters must run before the view is created. The values are plain fields, not
     * arguments, and reach JS unchanged.
     */
    public void setDate(String day) {
        date = day;
    }

    public void setEvents(String dayEvents) {
        events = dayEvents;
    }

    @Override
    public String getMainComponentName() {
        return "Day";
    }

    @Override
    public Bundle getInitialProperties() {
        Bundle bundle = getStandardProperties();
        bundle.putString("Day", date);
        bundle.putString("Events", events);
        return bundle;
    }
}
