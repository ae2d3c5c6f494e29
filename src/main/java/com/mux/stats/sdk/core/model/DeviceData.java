package com.mux.stats.sdk.core.model;

/**
 * Data about the device
 */
public class DeviceData extends EventData {
}
