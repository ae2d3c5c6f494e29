package com.brideno.scheduleAndTrack;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Reports how far the viewer has watched a video while the player plays it: when playback starts,
 * every UPDATE_INTERVAL_MS while it plays, when it pauses and when it stops. The backend has no
 * progress request, so each report is written to the log under TAG.
 */
public class ProgressTrackingHandler {
    /**
     * Every report is written to the log under this tag.
     */
    public static final String TAG = "ProgressTracking";
    static final long UPDATE_INTERVAL_MS = 10000;

    private static final int STOPPED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    /**
     * This handler is bound to the main looper, so updates run on the main thread and
     * removeCallbacks can cancel the pending one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SimpleExoPlayer player;
    private String videoId;
    private int state = STOPPED;

    /**
     * This reschedules itself after each report and keeps running until removeCallbacks, so
     * onPause and onStop must cancel it.
     */
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            sendProgress("progress");
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    private ProgressTrackingHandler(SimpleExoPlayer player) {
        this.player = player;
    }

    public static ProgressTrackingHandler getExoPlayerTrackingProgressHandler(SimpleExoPlayer player) {
        return new ProgressTrackingHandler(player);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Called again after every rebuffer or seek; only the first call of a run starts the timer.
     */
    public void onPlay() {
        // A second call while playing neither reports nor posts, so at most one update chain is
        // pending.
        if (state == PLAYING) return;
        state = PLAYING;
        sendProgress("play");
        // The first update comes one full interval after play, at 10 s, and then every 10 s.
        handler.postDelayed(update, UPDATE_INTERVAL_MS);
    }

    public void onPause() {
        // Pause is reported only from playing; pausing while stopped or already paused does
        // nothing.
        if (state != PLAYING) return;
        state = PAUSED;
        handler.removeCallbacks(update);
        sendProgress("pause");
    }

    public void onStop() {
        // Stop is reported once, from either playing or paused.
        if (state == STOPPED) return;
        state = STOPPED;
        handler.removeCallbacks(update);
        sendProgress("stop");
    }

    private void sendProgress(String action) {
        // A null videoId is written as "null". Position and duration are read from the player at
        // the moment of the call.
        Log.i(TAG, action + " " + videoId + " " + player.getCurrentPosition() + "/" + player.getDuration());
    }
}
