/*
 * Extends the player view by looking up an optional cast button and full-screen button inside its
 * inflated controller. The full-screen button keeps its toggled state in a field, shows it through
 * the view's selected state and reports each change to the FullScreenListener when one is set.
 * Callers drive the cast button's visibility and selected state through setCastButtonAction.
 */
package com.brideno.refactor.exoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;
import com.brideno.core.R;

/**
 * The player view whose controller adds a full-screen toggle and a cast button; the cast button is
 * shown only while a cast device is signalled.
 */
public class CastButtonPlayerView extends PlayerView {
    private FullScreenListener listener;
    private ICallbackPlayer listenerVisible;
    private boolean fullScreen = false;
    private View castButton;

    public CastButtonPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Either button may be missing from the layout; both are null-checked before use, so a
        // controller without them still works.
        castButton = findViewById(R.id.cast_button);
        View fullScreenButton = findViewById(R.id.full_screen_button);
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips between full screen and fit screen.
                    fullScreen = !fullScreen;
                    v.setSelected(fullScreen);
                    // The state flips even without a listener. A listener set later therefore
                    // hears about the current state only on the next tap.
                    if (listener == null) return;
                    if (fullScreen) {
                        listener.onFullScreen();
                    } else {
                        listener.onFitScreen();
                    }
                }
            });
        }
    }

    public void setListener(FullScreenListener listener) {
        this.listener = listener;
    }

    public void setListenerVisible(ICallbackPlayer listenerVisible) {
        this.listenerVisible = listenerVisible;
    }

    public void setCastButtonAction(boolean hasCastDevice, boolean isConnected) {
        if (castButton == null) return;
        // GONE rather than INVISIBLE, so the controller reclaims the space. The selected state
        // marks an active connection.
        castButton.setVisibility(hasCastDevice ? View.VISIBLE : View.GONE);
        castButton.setSelected(isConnected);
    }

    public interface FullScreenListener {
        void onFullScreen();

        void onFitScreen();
    }
}
