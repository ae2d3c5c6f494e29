package com.brideno.refactor.exoPlayer;

/**
 * What a cast session needs to play the same video; no cast session exists while no device is found.
 */
public class InfoChromecast {
}
