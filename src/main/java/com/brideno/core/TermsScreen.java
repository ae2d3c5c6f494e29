package com.brideno.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.GetUrlPropertiesApp;
import com.brideno.refactor.navigator.FullScreenNavigator;

/**
 * Shows the app's terms and conditions over the screen that asked for them, with a button to
 * accept and one to decline. Either closes this screen and then tells the actions which screen
 * asked.
 */
public class TermsScreen extends Fragment {
    private static final String ARG_CALLER = "callerClassName";

    private TermActions termActions;

    /**
     * termActions lives only in a field, not in the arguments. A screen the system recreates has
     * none, so its buttons only close it.
     */
    public static TermsScreen newInstance(TermActions termActions, String callerClassName) {
        TermsScreen fragment = new TermsScreen();
        fragment.termActions = termActions;
        Bundle args = new Bundle();
        args.putString(ARG_CALLER, callerClassName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_screen, container, false);
        view.setBackgroundColor(GetPropertiesApp.getColorScheme());
        WebView webView = view.findViewById(R.id.terms_webview);
        webView.loadUrl(GetUrlPropertiesApp.getTermsAndConditionsLink());

        // newInstance always sets the arguments this reads.
        final String caller = getArguments().getString(ARG_CALLER);
        Button accept = view.findViewById(R.id.accept_terms);
        accept.setText(LVATabUtilities.getLocalizedString(getString(R.string.accept)));
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means whatever onAcceptTerms opens or closes acts on the screen
                // beneath this one.
                FullScreenNavigator.back();
                if (termActions != null) termActions.onAcceptTerms(caller);
            }
        });
        Button decline = view.findViewById(R.id.decline_terms);
        decline.setText(LVATabUtilities.getLocalizedString(getString(R.string.decline)));
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes this screen the same way before the actions run.
                FullScreenNavigator.back();
                if (termActions != null) termActions.onDeclineTerms(caller);
            }
        });
        return view;
    }

    /**
     * What the app does once the viewer accepts or declines the terms shown for the screen named
     * by callerClassName.
     */
    public interface TermActions {
        /**
         * callerClassName is the string given to newInstance, passed back unchanged.
         */
        void onAcceptTerms(String callerClassName);

        void onDeclineTerms(String callerClassName);
    }
}
