package com.brideno.helper;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Video;

public class ShowPurchaseScreenOnTopForSearchPageHandler {

    /**
     * Opens the purchase screen over everything for a video that is not purchased.
     */
    public static void showPurchaseScreenVideo(Video video) {
        // Delegates wholly to LVATabUtilities, with no check of the video here.
        LVATabUtilities.showPurchaseOption(video);
    }
}
