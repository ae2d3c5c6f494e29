/*
 * Starts the app: fills the shared LVATabUtilities state from the content file, builds one pager
 * page per main tab, and keeps the search and filter bar in step with the selected page. Screens
 * are pushed into two containers over the pager, tab_container by TabLayoutNavigator and
 * full_screen_container by FullScreenNavigator, both on this activity's back stack; a back-stack
 * listener shows each container only while it holds a fragment. Back presses go to the topmost
 * screen first. mainTabs, the pager pages and the tab strip share one order, so a pager index is
 * also a mainTabs index.
 */
package com.brideno.refactor.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brideno.browse.AudioDownloadedTab;
import com.brideno.browse.DownloadsTab;
import com.brideno.browse.FavoritesTab;
import com.brideno.browse.PagerAdapter;
import com.brideno.browse.WatchListTab;
import com.brideno.core.AboutTab;
import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.base.BaseActivity;
import com.brideno.core.inappbilling.util.IabHelper;
import com.brideno.core.video_tab.CollectionOrVideoTab;
import com.brideno.refactor.filter.FilterFullScreen;
import com.brideno.refactor.fragment.ModularTab;
import com.brideno.refactor.onBoarding.OnBoardingActivity;
import com.brideno.refactor.search.SearchFragment;
import com.brideno.refactor.tab.ui.OverviewWorkoutTab;
import com.brideno.refactor.usecase.request.GettingTabDataUseCase;
import com.brideno.refactor.webview.LVAWebTab;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app's start: loads the content and shows the main tabs under a sliding tab strip, with a
 * bar offering search and filter for the tabs that ask for them.
 */
public class MainActivity extends BaseActivity {

    /**
     * Filled once in setupMainTabs; its order is the pager's page order.
     */
    private final List<Tab> mainTabs = new ArrayList<>();
    private TabLayout slidingTab;
    private View navBar;
    private EditText searchText;
    private View filterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, since GettingFont and the navigators read these statics.
        LVATabUtilities.context = getApplicationContext();
        LVATabUtilities.mainActivity = this;
        // The content must be loaded before setupMainTabs, which reads vidAppTabs.
        GettingTabDataUseCase.loadTabData(this);
        setContentView(R.layout.activity_main);

        // setupNavBar must run before setupMainTabs, whose updateNavBar(0) uses the bar's views.
        setupNavBar();
        setupMainTabs();
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs after each push or pop, so an emptied container stops covering the pager.
                showContainerWhenUsed(R.id.tab_container);
                showContainerWhenUsed(R.id.full_screen_container);
                if (getSupportFragmentManager().findFragmentById(R.id.tab_container) == null) {
                    // A pushed screen may have hidden the tab strip (SearchFragment)
                    hideOrShowSlidingTab(true);
                }
            }
        });

        LVATabUtilities.iabHelper = new IabHelper();

        // Onboarding opens only when the app configures onboarding screens and OnBoardingActivity
        // reports a first load.
        if (!TextUtils.isEmpty(LVATabUtilities.getAppProperty("OnboardingScreens")) && OnBoardingActivity.isFirstLoad) {
            startActivityForResult(new Intent(this, OnBoardingActivity.class), OnBoardingActivity.REQUEST_CODE_ON_BOADRDING);
        }
    }

    /**
     * The main tabs (isMainTab "1") in position order, each as the screen its template names.
     */
    private void setupMainTabs() {
        for (Tab tab : LVATabUtilities.vidAppTabs.values()) {
            if (tab.isMainTab()) {
                mainTabs.add(tab);
            }
        }
        // Tabs with a non-numeric position sort last, and equal positions fall back to tab id
        // order; for example, positions "2", "1" and "x" give the order 1, 2, x.
        Collections.sort(mainTabs, new Comparator<Tab>() {
            @Override
            public int compare(Tab t1, Tab t2) {
                int result = Integer.compare(getPosition(t1), getPosition(t2));
                return result != 0 ? result : t1.getTabId().compareTo(t2.getTabId());
            }
        });

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from mainTabs, and the strip shows them through setupWithViewPager.
                return mainTabs.get(position).getName();
            }
        };
        for (int i = 0; i < mainTabs.size(); i++) {
            // The index passed is the tab's page position.
            adapter.add(getTabScreen(mainTabs.get(i), i));
        }

        // Stored statically; TabLayoutNavigator treats a missing pager or adapter as having no
        // tabs.
        LVATabUtilities.viewPager = findViewById(R.id.view_pager);
        LVATabUtilities.viewPager.setAdapter(adapter);
        LVATabUtilities.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The screens pushed inside the tab that is left close with it
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                updateNavBar(position);
            }
        });
        slidingTab = findViewById(R.id.sliding_tabs);
        slidingTab.setupWithViewPager(LVATabUtilities.viewPager);
        // With no main tabs there is no page to describe, and get(0) would fail.
        if (!mainTabs.isEmpty()) {
            updateNavBar(0);
        }
    }

    private static int getPosition(Tab tab) {
        try {
            return Integer.parseInt(tab.getTabItemPosition());
        } catch (NumberFormatException e) {
            // MAX_VALUE puts a missing or non-numeric position after every numbered tab.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * The same choice as a tab item's click (FexiableSetupTabItemHandler), plus the download,
     * favourites and watchlist screens, chosen by template name.
     */
    private Fragment getTabScreen(Tab tab, int position) {
        String tabId = tab.getTabId();
        // The checks run in order and the first match wins; a tab that matches none becomes a
        // collection or video tab.
        switch (tab.getTemplateName()) {
            case "Downloads":
                return DownloadsTab.newInstance(tabId);
            case "Audio Downloads":
                return AudioDownloadedTab.newInstance(tabId);
            case "Favorites":
                return FavoritesTab.newInstance(tabId);
            case "Watchlist":
                return WatchListTab.newInstance(tabId);
        }
        // Either the template name or the template id selects each of these two screens.
        if (tab.getTemplateName().equals("About") || tab.getTemplateId().equals("4")) {
            return AboutTab.newInstance(tabId);
        }
        if (tab.getTemplateName().equals("Website") || tab.getTemplateId().equals("5")) {
            return LVAWebTab.newInstance(tabId);
        }
        if (tab.isDetailsDescriptionDropdownAdapter()) {
            return OverviewWorkoutTab.newInstance(tabId);
        }
        if (tab.isModular()) {
            return ModularTab.newInstance(tabId);
        }
        return CollectionOrVideoTab.newInstance(tab, true, position);
    }

    private void setupNavBar() {
        navBar = findViewById(R.id.nav_bar);
        searchText = findViewById(R.id.search_text);
        filterButton = findViewById(R.id.filter_button);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action is always consumed, so the editor never gets its default handling; an
                // empty or blank word starts no search.
                String word = searchText.getText().toString().trim();
                // The enter key calls this on its down and its up; one search
                boolean keyUp = event != null && event.getAction() != KeyEvent.ACTION_DOWN;
                if (!keyUp && !TextUtils.isEmpty(word)) {
                    search(word);
                }
                return true;
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's current index equals the mainTabs index because the pages were added
                // in that order.
                Tab tab = mainTabs.get(LVATabUtilities.viewPager.getCurrentItem());
                FullScreenNavigator.open(FilterFullScreen.newFilterFullScreen(tab.getTabId()), "FilterFullScreen");
            }
        });
    }

    /**
     * The bar shows only the controls the tab asks for, and hides completely when the tab asks for
     * neither.
     */
    private void updateNavBar(int position) {
        Tab tab = mainTabs.get(position);
        searchText.setVisibility(tab.displaySearch() ? View.VISIBLE : View.GONE);
        filterButton.setVisibility(tab.displayFilter() ? View.VISIBLE : View.GONE);
        navBar.setVisibility(tab.displaySearch() || tab.displayFilter() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the results of the keyword, or sends it to the search screen already open.
     */
    private void search(String word) {
        // An open search screen gets the new word through a broadcast restricted to this app's
        // package, instead of a second SearchFragment being pushed.
        if (getSupportFragmentManager().findFragmentByTag("SearchFragment") != null) {
            Intent intent = new Intent("com.brideno.core.ACTION_SEARCH");
            intent.setPackage(getPackageName());
            intent.putExtra(SearchFragment.KEY_WORK, word);
            sendBroadcast(intent);
        } else {
            TabLayoutNavigator.add(SearchFragment.newInstance(word), "SearchFragment");
        }
    }

    /**
     * A container with no fragment is set to GONE so that it does not cover the pager.
     */
    private void showContainerWhenUsed(int containerId) {
        boolean used = getSupportFragmentManager().findFragmentById(containerId) != null;
        findViewById(containerId).setVisibility(used ? View.VISIBLE : View.GONE);
    }

    /**
     * Public so that pushed screens can hide the strip; the back-stack listener shows it again
     * once tab_container is empty.
     */
    public void hideOrShowSlidingTab(boolean show) {
        slidingTab.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The top screen (full screen, then the one pushed in the tab, then the tab's page) may take
     * the back press first.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment top = fragmentManager.findFragmentById(R.id.full_screen_container);
        if (top == null) {
            top = fragmentManager.findFragmentById(R.id.tab_container);
        }
        if (top == null && !mainTabs.isEmpty()) {
            // With nothing pushed, the current pager page gets the press; the guard keeps an empty
            // pager from being asked for a page.
            top = ((PagerAdapter) LVATabUtilities.viewPager.getAdapter()).getItem(LVATabUtilities.viewPager.getCurrentItem());
        }
        // Only an LVAFragment can consume the press; otherwise the activity's default handling
        // pops the back stack or finishes.
        if (top instanceof LVAFragment && ((LVAFragment) top).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
