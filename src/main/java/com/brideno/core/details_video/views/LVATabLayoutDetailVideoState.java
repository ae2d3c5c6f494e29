package com.brideno.core.details_video.views;

/**
 * A tab of the details screen's segment bar.
 */
public class LVATabLayoutDetailVideoState {
}
