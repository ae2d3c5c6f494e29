package com.brideno.audio;

import android.media.MediaPlayer;

/**
 * The app's one audio player. It holds the audio item loaded into it, if any, and the media
 * player that plays it.
 */
public class AudioPlayerImpl {
    private static AudioPlayerImpl instance;

    private Object audio;
    private MediaPlayer mediaPlayer;

    private AudioPlayerImpl() {
    }

    public static AudioPlayerImpl getInstance() {
        // Created on the first call with no locking, so the single instance holds only if the
        // first call happens on one thread.
        if (instance == null) instance = new AudioPlayerImpl();
        return instance;
    }

    public Object getAudio() {
        return audio;
    }

    public boolean isPlaying() {
        // False while nothing is loaded, without touching a media player.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }
}
