package com.brideno.refactor.exoPlayer;

/**
 * Casting state of the player. No cast device is discovered in this build (there is no media
 * router), so no cast session ever exists: it reports no device and no connection.
 */
public class ChromeCastHandler {
    private static ChromeCastHandler instance;

    /**
     * The video of the running cast session; null while no session exists.
     */
    private InfoChromecast castSession;

    private ChromeCastHandler() {
    }

    public static ChromeCastHandler getInstance() {
        // Created lazily on the first call, without locking.
        if (instance == null) instance = new ChromeCastHandler();
        return instance;
    }

    /**
     * Reads the same state as isConnectedChromecast, so without a session both return false.
     */
    public boolean signalChromeCastDevice() {
        return castSession != null;
    }

    public boolean isConnectedChromecast() {
        return castSession != null;
    }

    /**
     * Nothing to seek without a cast session; the local player has already been moved.
     */
    public void seekToChromeCast(long positionMs) {
    }
}
