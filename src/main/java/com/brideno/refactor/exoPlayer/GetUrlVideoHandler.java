package com.brideno.refactor.exoPlayer;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Video;

/**
 * Finds the playable URL of the video named in the player's arguments: its downloaded file when
 * the download is complete, else its stream (HLS) file, else its SD file. The answer is delivered on the main thread after the caller's setup, unless
 * dispose() came first.
 */
public class GetUrlVideoHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallbackData callback;

    public GetUrlVideoHandler(Bundle args, CallbackData callback) {
        this.callback = callback;
        final String videoId = args.getString("com.brideno.EXTRA_VIDEO_ID");
        // The lookup is posted rather than run here, so the callback never fires inside the
        // constructor before the caller has kept this object.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lookUp(videoId);
            }
        });
    }

    private void lookUp(String videoId) {
        // Nothing is delivered once dispose has cleared the callback.
        if (callback == null) return;
        Video video = LVATabUtilities.vidAppVideos.get(videoId);
        String url = null;
        if (video != null) {
            if (video.isDownloaded() == 2) url = Uri.fromFile(video.getDownloadedFile()).toString();
            if (TextUtils.isEmpty(url)) url = video.getHlsFileUrl();
            if (TextUtils.isEmpty(url)) url = video.getSDFileUrl();
        }
        if (TextUtils.isEmpty(url)) {
            callback.onFailPlayVideo();
        } else {
            // No cast session exists, so no cast info is passed.
            callback.onPlayVideo(url, null);
        }
    }

    public void dispose() {
        callback = null;
        // Drops the pending lookup as well, so nothing is delivered after dispose.
        handler.removeCallbacksAndMessages(null);
    }

    public interface CallbackData {
        void onPlayVideo(String url, InfoChromecast infoChromecast);

        void onFailPlayVideo();
    }
}
