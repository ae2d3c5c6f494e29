package com.brideno.audio;

import android.view.LayoutInflater;

import com.brideno.core.Resource;
import com.brideno.core.Tab;
import com.brideno.core.Utilities;
import com.brideno.core.base.BaseAdapter;
import com.brideno.core.base.BaseHolder;

import java.util.Locale;

/**
 * The files of a collection. A tapped file is opened by its type; while the collection is locked
 * (signed out or not purchased) the purchase is offered instead.
 */
public abstract class BaseResourceAdapter extends BaseAdapter<Resource, BaseHolder<Resource>> {

    /**
     * position is the index of the file in the collection's resource list.
     */
    public interface OnItemClickListener {

        void onPurchaseVideo();

        void onClickPDFListener(int position);

        void onClickPNGListener(int position);

        void onClickEPubListener(int position);

        void onClickJPGListener(int position);

        void onClickDOCListener(int position);
    }

    protected final OnItemClickListener listener;
    protected final Tab tab;

    protected BaseResourceAdapter(LayoutInflater inflater, OnItemClickListener listener, Tab tab) {
        super(inflater);
        this.listener = listener;
        this.tab = tab;
    }

    protected void openResource(Resource resource) {
        // While locked, any tap offers the purchase whatever the file type, and no file listener
        // is called.
        if (!Utilities.userIsSignedIn() || !tab.isPurchased()) {
            listener.onPurchaseVideo();
            return;
        }
        // indexOf matches by the resource's equals and gives -1 if the resource is not in the
        // tab's list.
        int position = tab.getResources().indexOf(resource);
        // Matching ignores case in the US locale, so every device maps letters the same way. Types
        // not listed here, such as mp3, do nothing.
        switch (resource.getType().toLowerCase(Locale.US)) {
            case "pdf":
                listener.onClickPDFListener(position);
                break;
            case "png":
                listener.onClickPNGListener(position);
                break;
            case "epub":
                listener.onClickEPubListener(position);
                break;
            case "jpg":
            case "jpeg":
                listener.onClickJPGListener(position);
                break;
            case "doc":
            case "docx":
                listener.onClickDOCListener(position);
                break;
        }
    }
}
