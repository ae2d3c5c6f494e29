package com.brideno.refactor.onBoarding;

import androidx.fragment.app.FragmentManager;

import com.brideno.browse.PagerAdapter;

/**
     * An adapter that holds the fragments of the onboarding slides.
     */
    public class SectionsPagerAdapter extends PagerAdapter {
        /**
         * All slide behaviour is inherited. The activity fills it with add() before attaching it
         * to the pager.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
