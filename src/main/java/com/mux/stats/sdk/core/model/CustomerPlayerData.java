/*
 * Each setter stores its value under a fixed key in the inherited field map, so a second call
 * replaces the earlier value and keeps the key's first position in the map.
 */
package com.mux.stats.sdk.core.model;

/**
 * Data the app gives about its player
 */
public class CustomerPlayerData extends EventData {

    public void setEnvironmentKey(String environmentKey) {
        put("environmentKey", environmentKey);
    }

    public void setViewerUserId(String viewerUserId) {
        put("viewerUserId", viewerUserId);
    }

    public void setPlayerName(String playerName) {
        put("playerName", playerName);
    }

    public void setPlayerVersion(String playerVersion) {
        put("playerVersion", playerVersion);
    }

    public void setPlayerInitTime(Long playerInitTime) {
        put("playerInitTime", playerInitTime);
    }

    public void setSubPropertyId(String subPropertyId) {
        put("subPropertyId", subPropertyId);
    }
}
