/*
 * Contract for a presenter that resolves the video renderer index for an activity and lists that
 * renderer's tracks as TrackInfo.
 */
package com.brideno.refactor.exoPlayer.main;

import com.brideno.refactor.exoPlayer.LVAWatchVideoUsingExoPlayer;
import com.brideno.refactor.exoPlayer.data.TrackInfo;

import java.util.List;

public interface VideoPlayerPresenter {
    public void init(LVAWatchVideoUsingExoPlayer activity);
    public int getRendererIndex();
    public List<TrackInfo> getResolutionStrings(LVAWatchVideoUsingExoPlayer activity);
}
