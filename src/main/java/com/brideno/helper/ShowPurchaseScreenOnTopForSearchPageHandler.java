package com.brideno.helper;

import com.brideno.core.ItemToPurchase;
import com.brideno.core.Utilities;
import com.brideno.core.Video;

public class ShowPurchaseScreenOnTopForSearchPageHandler {

    /**
     * Opens the purchase screen over everything for a video that is not purchased.
     */
    public static void showPurchaseScreenVideo(Video video) {
        Utilities.showPurchaseScreen(video == null ? null : new ItemToPurchase(video.getType(), video.getVideoId()));
    }
}
