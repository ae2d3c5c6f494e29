/*
 * Lists downloaded media and handles the delete action. Audio entries that carry a resource id are
 * deleted through the MP3 downloader, and everything else through the video's own delete. In both
 * cases the row is dropped and the audio screen reloads. The more action does nothing here.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.audio.Mp3Downloader;
import com.brideno.browse.AudioDownloadedTab;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.Video;

public class DownloadedAudioAdapter extends BaseDownloadedVideoAdapter {
    public DownloadedAudioAdapter(LayoutInflater layoutInflater, Tab tab, int heightImage) {
        super(layoutInflater, tab, heightImage, false);
    }

    @Override
    protected void detectResource(TabItem tabItem, int position) {
        // Only AudioTabItem entries can take the downloader route; any other item is deleted as a
        // video.
        if (tabItem instanceof AudioDownloadedTab.AudioTabItem) {
            AudioDownloadedTab.AudioTabItem audio = (AudioDownloadedTab.AudioTabItem) tabItem;
            deleteAudio(audio, position);
        } else {
            deleteVideo(tabItem, position);
        }
    }

    @Override
    protected void moreResource(TabItem tabItem, int position) {

    }

    /**
     * An audio item with no resource id is treated as a downloaded video and deleted that way.
     */
    private void deleteAudio(AudioDownloadedTab.AudioTabItem audio, int position) {
        if (audio.getIdResourced() != null) {
            Mp3Downloader.getInstance().deleteCurrentFile(audio.getIdResourced());
            updateAdapter(position);
        } else {
            deleteVideo(audio, position);
        }
    }

    /**
     * Removes the row by position, so the position must still point at the same entry in
     * dataSource. The whole list is then redrawn and the audio fragment reloaded.
     */
    private void updateAdapter(int position) {
        dataSource.remove(position);
        notifyDataSetChanged();
        Utilities.reloadAudioFragment();
    }

    private void deleteVideo(TabItem tabItem, int position) {
        Video video = tabItem.getVideo();
        video.deleteVideo(LVATabUtilities.context);
        updateAdapter(position);
    }

    @Override
    public String getTemplateName() {
        return "";
    }
}
