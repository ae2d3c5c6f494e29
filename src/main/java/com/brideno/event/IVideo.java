package com.brideno.event;

/**
 * Marks a video of the app's model.
 */
public interface IVideo {
}
