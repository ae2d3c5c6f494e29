/*
 * main runs the class through JUnitCore and turns the result into the exit status, 0 on success
 * and 1 otherwise. The single test builds MainActivity first, then creates a bridge without a
 * React context and prints each callback's arguments through print. The last step opens a day
 * screen and prints its fragment tag, the script module shown and its properties.
 */
package com.brideno.react;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.react.nativeModule.NativeComponent;
import com.brideno.refactor.navigator.MainActivity;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Plays the JS side of the React screens (not a test): starts the app, creates the bridge module
 * and calls it as the screens' scripts do, printing what comes back.
 * Run: mvn test -Dtest=JsSideExample
 */
@RunWith(RobolectricTestRunner.class)
public class JsSideExample {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(JsSideExample.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void playJsSide() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The module is created with a null React context.
        NativeComponent bridge = new NativeComponent(null, "NativeComponent");
        System.out.println("module " + bridge.getName());

        // the settings screen
        bridge.getLocalization(print("getLocalization"));
        bridge.fetchUser(print("fetchUser"));
        bridge.getDownloadViaWifi(print("getDownloadViaWifi"));
        // The same value is read before and after the change, so the printed output shows the
        // switch.
        bridge.changeDownloadViaWifi(true);
        bridge.getDownloadViaWifi(print("getDownloadViaWifi"));

        // the workout screen
        bridge.getTab("tab-workout", print("getTab"));
        WritableArray items = new WritableNativeArray();
        items.pushMap(item("video", "101"));
        items.pushMap(item("collection", "coll-strength"));
        bridge.getVideoObjectsForItems(items, true, print("getVideoObjectsForItems"));

        // the search screen's filter: 0 to 15 minutes, beginner level
        WritableArray range = new WritableNativeArray();
        range.pushInt(0);
        range.pushInt(15);
        WritableMap beginner = new WritableNativeMap();
        beginner.putString("Category", "Level");
        beginner.putString("Tag", "Beginner");
        WritableArray selected = new WritableNativeArray();
        selected.pushMap(beginner);
        WritableMap filter = new WritableNativeMap();
        filter.putArray("range", range);
        filter.putArray("selected", selected);
        // The search key is present but empty.
        filter.putString("search", "");
        bridge.getFilteredItems(filter, print("getFilteredItems"));

        // the calendar opens a day
        bridge.loadDayVC("2026-12-12", "[]");
        // loadDayVC takes effect through the main looper, so the idle has to run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment top = LVATabUtilities.mainActivity.getSupportFragmentManager().findFragmentById(R.id.full_screen_container);
        ReactRootView root = findRootView(top.getView());
        // The printout shows the fragment tag, the script module name and the properties that
        // module received.
        System.out.println("loadDayVC -> " + top.getTag() + " shows " + root.getJSModuleName() + " " + root.getAppProperties());
    }

    private static WritableMap item(String itemType, String itemId) {
        WritableMap item = new WritableNativeMap();
        item.putString("ItemType", itemType);
        item.putString("ItemId", itemId);
        return item;
    }

    /**
     * Each call returns a callback that prints the method name and the argument array it is
     * invoked with.
     */
    private static Callback print(final String method) {
        return new Callback() {
            @Override
            public void invoke(Object... args) {
                System.out.println(method + " -> " + Arrays.toString(args));
            }
        };
    }

    private static ReactRootView findRootView(android.view.View view) {
        // The search follows only the first child at each level; reaching a view that is not a
        // ViewGroup before a root view makes the cast throw.
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        return findRootView(((android.view.ViewGroup) view).getChildAt(0));
    }
}
