/*
 * Types a keyword in the main screen's search bar, submits it with the keyboard's search action
 * and checks the list the SearchFragment shows: matching videos and a collection, each with the
 * SearchScreen tab id. A second word sent while that fragment is open must update the same view to
 * its empty state. The search finishes off the main thread, so waitForResult alternates short
 * sleeps and looper idles until the loading spinner is no longer visible.
 */
package com.brideno.refactor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.R;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseAdapter;
import com.brideno.refactor.navigator.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * A keyword typed in the bar of a tab that offers search.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {

    private static void search(EditText bar, String word) {
        // The text is set before the action fires so the submitted search carries the new word.
        bar.setText(word);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Runs the main looper until the search in the background has shown its result. */
    private static void waitForResult(View screen) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        View spinner = screen.findViewById(R.id.mainLoadingSpinner);
        // At most 200 rounds of 25 ms, about five seconds; if the spinner is still visible then,
        // it returns anyway and the assertions that follow fail.
        for (int i = 0; i < 200 && spinner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void keywordShowsMatchingVideosAndCollectionsThenABroadcastWordRunsAgain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText bar = activity.findViewById(R.id.search_text);
        assertEquals(View.VISIBLE, bar.getVisibility());

        search(bar, "strength");
        // Lets the SearchFragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView();
        waitForResult(screen);
        RecyclerView list = screen.findViewById(R.id.list_items);
        BaseAdapter<?, ?> adapter = (BaseAdapter<?, ?>) list.getAdapter();
        // Maps child id to type because the list's order is not asserted.
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TabItem item = (TabItem) adapter.getItem(i);
            assertEquals("SearchScreen", item.getTabId());
            found.put(item.getChildId(), item.getType());
        }
        assertEquals("video", found.get("102"));
        assertEquals("video", found.get("105"));
        assertEquals("collection", found.get("coll-strength"));
        // Video 101 does not match "strength", so the list is a filtered result and not all
        // content.
        assertFalse(found.containsKey("101"));
        assertEquals(View.VISIBLE, list.getVisibility());

        // The search screen is open: the next word reaches it by broadcast.
        search(bar, "zzz");
        waitForResult(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_item).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The same view object proves the open fragment was reused, not replaced.
        assertTrue(screen == activity.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView());
    }
}
