package com.brideno.refactor.exoPlayer;

/**
 * Told by the player, once its tracks are known, whether a quality choice can be offered.
 */
public interface ICallbackPlayer {
    /**
     * Called with true to offer the quality choice and false to hide it.
     */
    void onDisplayOptionQuality(boolean display);
}
