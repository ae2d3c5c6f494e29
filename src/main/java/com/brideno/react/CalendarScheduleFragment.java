/*
 * Opens the "CalendarSchedule" React component for one item, passing "ItemId" alongside the tab
 * id.
 */
package com.brideno.react;

import android.os.Bundle;

/**
 * React screen that schedules a video; JS then calls NativeComponent.saveSchedule.
 */
public class CalendarScheduleFragment extends BaseReactFixScreenFragment {

    /**
     * Must be set before the view is created; if left unset, null goes to JS as the item id.
     */
    private String itemId;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getMainComponentName() {
        return "CalendarSchedule";
    }

    @Override
    public Bundle getInitialProperties() {
        Bundle bundle = getStandardProperties();
        bundle.putString("ItemId", itemId);
        return bundle;
    }
}
