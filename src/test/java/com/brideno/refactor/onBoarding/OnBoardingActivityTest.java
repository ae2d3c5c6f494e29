/*
 * Starts OnBoardingActivity with the same intent MainActivity sends, after putting an
 * OnboardingScreens JSON list into the app properties. It checks the slides and indicators, how
 * skip and close end it, and how an empty list ends it. setUp builds MainActivity on a first load
 * and takes the intent it started.
 */
package com.brideno.refactor.onBoarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.refactor.navigator.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Onboarding as MainActivity starts it: slides and indicators from OnboardingScreens, skip and
 * close, and an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {
    private Intent intent;

    @Before
    public void setUp() {
        OnBoardingActivity.isFirstLoad = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        intent = shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private OnBoardingActivity start(String screens) {
        // The list is put in before the activity is built, so the activity created next sees it.
        LVATabUtilities.appProperties.put("OnboardingScreens", screens);
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean highlighted(LinearLayout indicators, int i) {
        // The highlight colour is HighlightHEX with "#" added. An indicator counts as highlighted
        // when its background's filter equals an SRC_IN filter of that colour.
        int highlight = Color.parseColor("#" + LVATabUtilities.getAppProperty("HighlightHEX"));
        return new PorterDuffColorFilter(highlight, PorterDuff.Mode.SRC_IN).equals(indicators.getChildAt(i).getBackground().getColorFilter());
    }

    @Test
    public void showsABundledDrawableElseTheUrlWithOneIndicatorPerSlideTheCurrentHighlighted() {
        OnBoardingActivity activity = start("[{\"Type\":\"background\",\"ImageName\":\"bg.png\"},"
                + "{\"Type\":\"image\",\"ImageName\":\"indicator_selected.png\"},"
                + "{\"Type\":\"image\",\"ImageName\":\"slide2.jpg\"},"
                + "{\"Type\":\"image\",\"ImageName\":\"\"}]");

        // Four entries give two slides. The background entry and the entry with an empty ImageName
        // produce no slide.
        assertEquals(2, activity.mSectionsPagerAdapter.getCount());
        PlaceholderFragment first = (PlaceholderFragment) activity.mSectionsPagerAdapter.getItem(0);
        PlaceholderFragment second = (PlaceholderFragment) activity.mSectionsPagerAdapter.getItem(1);
        // A name matching a bundled drawable is passed as a resource id. Any other name is passed
        // as a string, MediaBaseURL plus the name.
        assertEquals(R.drawable.indicator_selected, first.getArguments().getInt(PlaceholderFragment.ARG_IMAGE));
        assertEquals(LVATabUtilities.getAppProperty("MediaBaseURL") + "slide2.jpg",
                second.getArguments().getString(PlaceholderFragment.ARG_IMAGE));

        LinearLayout indicators = activity.findViewById(R.id.intro_indicator_list);
        assertEquals(2, indicators.getChildCount());
        assertTrue(highlighted(indicators, 0));
        assertFalse(highlighted(indicators, 1));

        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        // Moving the pager to slide 1 moves the highlight with it.
        assertFalse(highlighted(indicators, 0));
        assertTrue(highlighted(indicators, 1));
    }

    @Test
    public void skipAndCloseFinishItAndClearTheFirstLoad() {
        String screens = "[{\"Type\":\"image\",\"ImageName\":\"slide1.png\"}]";
        OnBoardingActivity activity = start(screens);
        activity.findViewById(R.id.intro_btn_close).performClick();
        // Close finishes the activity and clears isFirstLoad. The flag is set back to true before
        // the skip case, so skip is checked on its own.
        assertTrue(activity.isFinishing());
        assertFalse(OnBoardingActivity.isFirstLoad);

        OnBoardingActivity.isFirstLoad = true;
        activity = start(screens);
        activity.findViewById(R.id.intro_btn_skip).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(OnBoardingActivity.isFirstLoad);
    }

    @Test
    public void anEmptyListFinishesAtOnce() {
        OnBoardingActivity activity = start("[]");
        // An empty list finishes the activity at once, with no indicators and no adapter, and
        // isFirstLoad stays true.
        assertTrue(activity.isFinishing());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.intro_indicator_list)).getChildCount());
        assertNull(((ViewPager) activity.findViewById(R.id.container)).getAdapter());
        assertTrue(OnBoardingActivity.isFirstLoad);
    }
}
