/*
 * Shows a bottom sheet listing video quality choices as TrackInfo rows and ticks the row whose
 * height equals the shared TrackConstant.resolutionHeight. setItems must run before the view is
 * created, because onCreateView builds one row per item that has display text. Each row's view id
 * is the item's list index, and onClick reads that id back to find the item. A tap writes the
 * chosen height, width and bitrate into TrackConstant, then notifies the listener. The sheet
 * expands fully after its first layout and calls Utilities.hideSystemUI on dismiss.
 */
package com.brideno.refactor.exoPlayer.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.exoPlayer.data.TrackConstant;
import com.brideno.refactor.exoPlayer.data.TrackInfo;
import com.brideno.refactor.font.FontHandler;

import java.util.ArrayList;
import java.util.List;

public class OptionQualityBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Holds one extra leading entry followed by the tracks from setItems; a position in this list
     * is the view id of its row.
     */
    private List<TrackInfo> items = new ArrayList<>();
    private OptionQualityBottomSheetListener listener;

    /**
     * Clears and refills the same list, putting a TrackInfo built from -1, -1, null and -1 ahead
     * of the given tracks, so a given track at position 0 ends up at index 1.
     */
    public void setItems(List<TrackInfo> items) {
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }
        this.items.add(new TrackInfo(-1, -1, null, -1));
        this.items.addAll(items);
    }

    public void setListener(OptionQualityBottomSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_option_quality, container, false);
        view.setBackgroundColor(GetPropertiesApp.getColorScheme());

        LinearLayout itemLayout = view.findViewById(R.id.item_layout);
        // Items whose display text is null get no row, so the row ids can skip numbers but still
        // match list positions.
        for (int i = 0; i < items.size(); i++) {
            TrackInfo trackInfo = items.get(i);
            if (trackInfo.getTextDisplay() != null) {
                View item = addItemView(inflater, itemLayout, trackInfo);
                item.setId(i);
                itemLayout.addView(item);
            }
        }

        // The sheet container only exists once the dialog has laid out, so lookup waits for the
        // first global layout; the listener removes itself so expansion happens once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // design_bottom_sheet is the frame that the Material BottomSheetDialog puts its
                // content in, and setting STATE_EXPANDED opens the sheet fully instead of at its
                // peek height.
                FrameLayout frameLayout = ((BottomSheetDialog) getDialog()).findViewById(com.brideno.core.R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(frameLayout);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        return view;
    }

    /**
     * Builds one row with the track's display text in the body font at 20 sp and makes this
     * fragment its click handler; returns null for a null track.
     */
    private View addItemView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             TrackInfo trackInfo) {
        if (trackInfo == null) return null;

        View item = inflater.inflate(R.layout.item_option_quality, container, false);
        TextView textView = item.findViewById(R.id.text_quality);
        textView.setText(trackInfo.getTextDisplay());
        FontHandler.setupFontForRest(textView);
        textView.setTextSize(20);
        textView.setTextColor(GetPropertiesApp.getTextNormal());

        item.setOnClickListener(this);

        View line = item.findViewById(R.id.line);
        Context context = LVATabUtilities.context;
        line.setBackgroundColor(context.getResources().getColor(R.color.light_grey));

        // The tick stays in its layout state unless this track's height equals the global
        // resolutionHeight, so after a selection the chosen height is the one marked when rows are
        // built again.
        ImageView ticked = item.findViewById(R.id.ticked);
        if (trackInfo.height == TrackConstant.resolutionHeight) {
            ticked.setVisibility(View.VISIBLE);
            ticked.setColorFilter(GetPropertiesApp.getTextNormal());
        }

        return item;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Utilities.hideSystemUI(LVATabUtilities.mainActivity);
    }

    @Override
    public void onClick(View view) {
        // The choice is stored in TrackConstant before the listener runs, so the listener already
        // sees the new values. The sheet is dismissed even when there is no listener or the id is
        // out of range.
        if (listener != null && items != null) {
            int index = view.getId();
            if (index >= 0 && index < items.size()) {
                TrackInfo trackInfo = items.get(index);
                TrackConstant.resolutionHeight = trackInfo.height;
                TrackConstant.resolutionWidth = trackInfo.width;
                TrackConstant.bitrate = trackInfo.bitrate;
                listener.onSelected(trackInfo);
            }
        }
        dismiss();
    }

    public interface OptionQualityBottomSheetListener {
        void onSelected(TrackInfo trackInfo);
    }

    /**
     * Once cleared, a tap only dismisses the sheet and changes no TrackConstant values.
     */
    public void removeListener() {
        if(listener != null) {
            listener = null;
        }
    }
}
