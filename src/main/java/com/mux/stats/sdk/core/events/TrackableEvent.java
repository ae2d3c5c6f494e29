package com.mux.stats.sdk.core.events;

import com.mux.stats.sdk.core.model.AdData;
import com.mux.stats.sdk.core.model.CustomerPlayerData;
import com.mux.stats.sdk.core.model.CustomerVideoData;
import com.mux.stats.sdk.core.model.DeviceData;
import com.mux.stats.sdk.core.model.EventData;
import com.mux.stats.sdk.core.model.PlaybackState;
import com.mux.stats.sdk.core.model.PlayerState;
import com.mux.stats.sdk.core.model.ViewMetrics;
import com.mux.stats.sdk.core.model.ViewerData;

/**
 * A named trackable event whose data is merged from all the data objects set on it
 */
public class TrackableEvent extends BaseEvent {

    /**
     * The name given at construction, separate from getType, which is the same for every instance.
     */
    private String eventName;
    private PlayerState playerState;
    private PlaybackState playbackState;
    private ViewMetrics viewMetrics;

    /**
     * Accumulates the fields of every data object passed to a setter, in call order.
     */
    private EventData data;
    private ViewerData viewerData;
    private CustomerPlayerData playerData;
    private CustomerVideoData videoData;
    private DeviceData deviceData;
    private AdData adData;

    /**
     * Starts with an empty EventData so the setters can merge into it immediately.
     */
    public TrackableEvent(String eventName) {
        this.eventName = eventName;
        data = new EventData();
    }

    /**
     * Merges into the shared EventData, so when two setters supply the same field, the later
     * call's value is what data holds.
     */
    private void updateData(EventData d) {
        data.update(d);
    }

    @Override
    public String getType() {
        return "TrackableEvent";
    }

    /**
     * Set data associated with the player
     *
     * @param playerData - Data associated with the player
     */
    public void setPlayerData(CustomerPlayerData playerData) {
        // Merges the fields first and then keeps the object itself; the reference alone is not
        // part of data.
        updateData(playerData);
        this.playerData = playerData;
    }

    /**
     * Set data associated with the video content being played
     *
     * @param videoData - Data associated with the video content being played
     */
    public void setVideoData(CustomerVideoData videoData) {
        updateData(videoData);
        this.videoData = videoData;
    }

    /**
     * Set data associated with an ad
     *
     * @param adData - Data associated with an ad
     */
    public void setAdData(AdData adData) {
        updateData(adData);
        this.adData = adData;
    }

    /**
     * Set data associated with the viewer
     *
     * @param viewerData - Data associated with the viewer
     */
    public void setViewerData(ViewerData viewerData) {
        updateData(viewerData);
        this.viewerData = viewerData;
    }

    /**
     * Set data describing the current playback state
     *
     * @param playbackState - The current playback state
     */
    public void setPlaybackState(PlaybackState playbackState) {
        // Playback state is both merged into data and returned unchanged by getPlaybackState.
        updateData(playbackState);
        this.playbackState = playbackState;
    }

    /**
     * Set data representing the device
     *
     * @param deviceData - Data representing the device
     */
    public void setDeviceData(DeviceData deviceData) {
        updateData(deviceData);
        this.deviceData = deviceData;
    }

    /**
     * Set data representing the view metrics
     *
     * @param viewMetrics - Data representing the metrics of the view
     */
    public void setViewMetrics(ViewMetrics viewMetrics) {
        // View metrics are both merged into data and returned unchanged by getViewMetrics.
        updateData(viewMetrics);
        this.viewMetrics = viewMetrics;
    }

    /**
     * Set data describing the state of the player
     *
     * @param state - The PlayerState describing the state of the player
     */
    public void setPlayerState(PlayerState state) {
        updateData(state);
        this.playerState = state;
    }

    /**
     * Marks this event as one that carries merged tracking data.
     */
    @Override
    public boolean isTrackable() {
        return true;
    }

    public String getEventName() {
        return eventName;
    }

    public EventData getData() {
        return data;
    }

    public ViewMetrics getViewMetrics() {
        return viewMetrics;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    @Override
    public String toString() {
        // Prints the merged data, not the separate objects kept by the setters.
        return "TrackableEvent<" + eventName + ", " + data.toString() + ">";
    }
}
