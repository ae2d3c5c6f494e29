package com.brideno.refactor.exoPlayer;

/**
 * What the video details screen asks of its player fragment.
 */
public interface IPlayVideoFragment {
    /**
     * The time arrives as a string; parsing it is left to the implementation.
     */
    void playTo(String time);

    long getVideoInTime();

    void setCallbackPlayer(ICallbackPlayer callbackPlayer);
}
