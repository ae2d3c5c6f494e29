/*
 * Shows a tab's description as HTML-rendered text in the body font and the normal text colour,
 * over the app's background colour. The tab is looked up by the tabId argument that newInstance
 * stores.
 */
package com.brideno.core;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.font.FontHandler;
import com.brideno.refactor.font.LVAStyleFont;

/**
 * The about screen of a tab: its description, rendered as HTML.
 */
public class AboutTab extends LVAFragment {

    /**
     * The fragment must be built here, so that getTabId finds the tabId in its arguments.
     */
    public static AboutTab newInstance(String tabId) {
        Bundle args = new Bundle();
        args.putString("tabId", tabId);
        AboutTab fragment = new AboutTab();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_tab, container, false);
        view.setBackgroundColor(GetPropertiesApp.getColorScheme());
        TextView text = view.findViewById(R.id.text_tab);
        FontHandler.setupFont(text, LVAStyleFont.BODY1);
        text.setTextColor(GetPropertiesApp.getTextNormal());
        Tab tab = LVATabUtilities.vidAppTabs.get(getTabId());
        // An unknown tab id leaves the text empty instead of failing.
        if (tab != null) {
            // Html.fromHtml turns the description's markup into styled text, so tags show as
            // formatting, not as characters.
            text.setText(Html.fromHtml(tab.getDescription()));
        }
        return view;
    }
}
