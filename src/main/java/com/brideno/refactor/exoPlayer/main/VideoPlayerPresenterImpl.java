/*
 * Caches the video renderer index resolved by OptionChooseQualityHandler; -2 means not yet
 * resolved and -1 means no video renderer was found.
 */
package com.brideno.refactor.exoPlayer.main;

import com.brideno.refactor.exoPlayer.LVAWatchVideoUsingExoPlayer;
import com.brideno.refactor.exoPlayer.data.TrackInfo;

import java.util.List;

public class VideoPlayerPresenterImpl implements VideoPlayerPresenter {

    private int rendererIndex = -2;

    private VideoPlayerPresenterImpl() {}

    public static VideoPlayerPresenter newInstance() {
        return new VideoPlayerPresenterImpl();
    }

    @Override
    public void init(LVAWatchVideoUsingExoPlayer activity) {
        // Resolves only while the index is -2, so later calls keep the first result; a -1 from
        // calling before tracks were mapped sticks until dispose resets it to -2.
        if (rendererIndex == -2) {
            TrackInfo trackInfo = OptionChooseQualityHandler.getRendererIndexForVideo(activity);
            if (trackInfo == null) rendererIndex = -1;
            else rendererIndex = trackInfo.rendererIndex;
        }
    }

    @Override
    public List<TrackInfo> getResolutionStrings(LVAWatchVideoUsingExoPlayer activity) {
        return OptionChooseQualityHandler.getResolutionStrings(activity, rendererIndex);
    }

    @Override
    public int getRendererIndex() {
        return rendererIndex;
    }

    public void dispose() {
        rendererIndex = -2;
    }
}
