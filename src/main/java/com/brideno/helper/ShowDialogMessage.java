/*
 * Builds AlertDialogs with the device-default light theme, and most of them attach to
 * LVATabUtilities.mainActivity. All button texts, and the titles and messages of the fixed
 * dialogs, go through text(). That means the main activity must exist before any method runs, even
 * showDialogDeleteAllDownload, which has its own context. A null listener leaves a button that
 * only dismisses the dialog.
 */
package com.brideno.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;

import static com.brideno.core.LVATabUtilities.getLocalizedString;

/**
 * The app's message dialogs, shown on the main activity.
 */
public class ShowDialogMessage {

    private static String text(int id) {
        // The string resource is read from the main activity and passed through getLocalizedString
        // before it is shown.
        return getLocalizedString(LVATabUtilities.mainActivity.getString(id));
    }

    private static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }

    public static void showNoSearch() {
        builder(LVATabUtilities.mainActivity)
                .setTitle(text(R.string.no_results))
                .setMessage(text(R.string.no_videos_match_filters))
                .setPositiveButton(text(R.string.ok), null)
                .show();
    }

    /**
     * The title and message come from the caller; only the Yes and Cancel labels come from
     * resources.
     */
    public static void showDialogDeleteAllDownload(Context context, String title, String message,
                                                   DialogInterface.OnClickListener yes,
                                                   DialogInterface.OnClickListener no) {
        builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(text(R.string.yes), yes)
                .setNegativeButton(text(R.string.cancel), no)
                .show();
    }

    public static void showAlertSubscription() {
        builder(LVATabUtilities.mainActivity)
                .setTitle(text(R.string.subscription))
                .setMessage(text(R.string.manage_subscription_in_store))
                .setPositiveButton(text(R.string.ok), null)
                .show();
    }

    /**
     * Tells a signed-out user the screen is premium content and offers the sign-in.
     */
    public static void showConfirmPremium() {
        builder(LVATabUtilities.mainActivity)
                .setTitle(text(R.string.premium_content))
                .setMessage(text(R.string.sign_in_to_continue))
                .setPositiveButton(text(R.string.sign_in), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sign-in calls Utilities.showPurchaseScreen with a null argument.
                        Utilities.showPurchaseScreen(null);
                    }
                })
                .setNegativeButton(text(R.string.cancel), null)
                .show();
    }

    public static void showDialog(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = builder(LVATabUtilities.mainActivity).setMessage(message)
                .setPositiveButton(text(R.string.ok), listener);
        // The title is optional; a null title leaves a message-only dialog.
        if (title != null)
            builder.setTitle(title);
        builder.show();
    }
}
