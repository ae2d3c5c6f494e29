package com.brideno.helper;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;

public class TextResourceProvider {

    /**
     * The app's own "marked complete" text (app property CustomWatchedVideoAlertText), else the
     * default one.
     */
    public static String getCustomWatchedVideoAlertText() {
        String custom = LVATabUtilities.getAppProperty("CustomWatchedVideoAlertText");
        // Any non-empty property wins and is shown as written, without the localisation the
        // default gets.
        if (!custom.isEmpty())
            return custom;
        return LVATabUtilities.getLocalizedString(LVATabUtilities.context.getString(R.string.video_marked_complete));
    }
}
