// Stands in for Mux's ExoPlayer binding and its sending service, which cannot be reached here.
package com.mux.stats.sdk.muxstats;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mux.stats.sdk.core.events.Event;
import com.mux.stats.sdk.core.events.EventDispatcher;
import com.mux.stats.sdk.core.events.IndexedListener;
import com.mux.stats.sdk.core.events.TrackableEvent;
import com.mux.stats.sdk.core.events.types.ErrorEvent;
import com.mux.stats.sdk.core.events.types.PauseEvent;
import com.mux.stats.sdk.core.events.types.PlayEvent;
import com.mux.stats.sdk.core.events.types.PlaybackEvent;
import com.mux.stats.sdk.core.events.types.ViewEndEvent;
import com.mux.stats.sdk.core.model.CustomerPlayerData;
import com.mux.stats.sdk.core.model.CustomerVideoData;
import com.mux.stats.sdk.core.model.PlaybackState;

/**
 * Turns the player's play, pause and error into events of the dispatcher; its listener makes each a
 * TrackableEvent with the customer data and logs it where the SDK would send it.
 */
public class MuxStatsExoPlayer implements Player.EventListener {
    public static final String TAG = "MuxStats";

    private final EventDispatcher dispatcher = new EventDispatcher();
    private final SimpleExoPlayer player;
    private boolean released;
    /**
     * The play state last reported: true after a play, false after a pause.
     */
    private boolean playing;

    public MuxStatsExoPlayer(Context context, SimpleExoPlayer player, String playerName,
                             final CustomerPlayerData playerData, final CustomerVideoData videoData) {
        this.player = player;
        dispatcher.addListener(new IndexedListener() {
            @Override
            public void onEvent(Event event) {
                TrackableEvent trackableEvent = new TrackableEvent(event.getType());
                trackableEvent.setPlayerData(playerData);
                trackableEvent.setVideoData(videoData);
                if (event instanceof PlaybackEvent) {
                    trackableEvent.setPlaybackState(((PlaybackEvent) event).getPlaybackState());
                }
                Log.i(TAG, playerName + " " + trackableEvent);
            }
        });
        player.addListener(this);
        // Made while the player is already READY: report the state it is in.
        report(player.getPlayWhenReady());
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        report(playWhenReady);
    }

    private void report(boolean playWhenReady) {
        if (playWhenReady == playing) return;
        playing = playWhenReady;
        dispatcher.dispatch(playing ? new PlayEvent(new PlaybackState()) : new PauseEvent(new PlaybackState()));
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        dispatcher.dispatch(new ErrorEvent(new PlaybackState()));
    }

    private void detach() {
        released = true;
        player.removeListener(this);
        dispatcher.removeAllListeners();
    }

    public void release() {
        if (released) return;
        dispatcher.dispatch(new ViewEndEvent(new PlaybackState()));
        dispatcher.flush();
        detach();
    }
}
