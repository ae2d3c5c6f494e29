/*
 * Lists downloaded videos. Deleting one removes the video through its own delete using the app
 * context, drops the row at that position, redraws the list and reloads the downloads screen. The
 * more action does nothing.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.Video;

public class DownloadedVideoAdapter extends BaseDownloadedVideoAdapter {
    public DownloadedVideoAdapter(LayoutInflater inflater, Tab tab, int heightImage) {
        super(inflater, tab, heightImage, false);
    }

    @Override
    protected void detectResource(TabItem tabItem, int position) {
        Video video = tabItem.getVideo();
        video.deleteVideo(LVATabUtilities.context);
        // The file is deleted before the row is removed. The position must still index the same
        // item in dataSource.
        dataSource.remove(position);
        notifyDataSetChanged();
        Utilities.reloadDownloadFragment();
    }

    @Override
    protected void moreResource(TabItem tabItem, int position) {

    }

    @Override
    public String getTemplateName() {
        return "";
    }
}
