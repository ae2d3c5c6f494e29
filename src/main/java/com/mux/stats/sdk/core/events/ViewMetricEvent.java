package com.mux.stats.sdk.core.events;

import com.mux.stats.sdk.core.model.ViewMetrics;

/**
 * An event carrying the metrics of a view
 */
public class ViewMetricEvent extends BaseEvent {
    /**
     * Kept as given; the event does not copy or merge it.
     */
    private ViewMetrics viewMetrics;

    public ViewMetricEvent(ViewMetrics viewMetrics) {
        this.viewMetrics = viewMetrics;
    }

    @Override
    public String getType() {
        return "ViewMetricEvent";
    }

    /**
     * Whether the event contains view metrics or not
     *
     * @return true if the event is a View Metric event
     */
    @Override
    public boolean isViewMetric() {
        return true;
    }

    /**
     * get the view metrics contained by this event type
     *
     * @return The ViewMetrics of the event
     */
    public ViewMetrics getViewMetrics() {
        return viewMetrics;
    }
}
