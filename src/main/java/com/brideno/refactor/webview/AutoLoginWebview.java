/*
 * Swaps in a web view client that injects a login script each time a page finishes loading, built
 * from the stored customer email and password.
 */
package com.brideno.refactor.webview;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.LVAWebViewClient;
import com.brideno.core.Utilities;
import com.brideno.helper.CheckoutApp;
import com.brideno.helper.SharedPreferences;

import org.json.JSONObject;

/**
 * A web tab that signs the signed-in customer into the website: on each loaded page it fills the
 * page's login form with the customer's email and password and submits it.
 */
public class AutoLoginWebview extends LVAWebTab {

    @NonNull
    @Override
    protected LVAWebViewClient getLvaWebViewClient() {
        return new LVAWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For a signed-out user the page is left as loaded and no script runs.
                if (CheckoutApp.loggedIn()) {
                    view.evaluateJavascript(getAutoLoginScript(Utilities.getCustomerEmail(),
                            SharedPreferences.getPassword(LVATabUtilities.context)), null);
                }
            }
        };
    }

    /**
     * JSONObject.quote turns each value into a JavaScript string literal with quotes and
     * backslashes escaped. The script stops when there is no password field or the field has no
     * form; the email goes into the form's first email, mail-named or text input.
     */
    static String getAutoLoginScript(String email, String password) {
        return "(function() {"
                + "var password = document.querySelector('input[type=password]');"
                + "if (!password || !password.form) return;"
                + "var email = password.form.querySelector('input[type=email], input[name*=mail], input[type=text]');"
                + "if (email) email.value = " + JSONObject.quote(email) + ";"
                + "password.value = " + JSONObject.quote(password) + ";"
                + "password.form.submit();"
                + "})();";
    }
}
