package com.brideno.config;

/**
 * How a template lays out its items: tile templates as a grid, thumbnail templates as a
 * full-width list (horizontal rows and carousels are neither).
 */
public class TabConfig {

    public static boolean isGridLayoutDisplay(String templateName) {
        // Substring match, so any name containing "Tile View" counts as a grid.
        return templateName != null && templateName.contains("Tile View");
    }

    public static boolean isLinearLayoutDisplay(String templateName) {
        // Substring matches, so "Small Thumbnail" also covers "Small Thumbnails"; a null name is
        // never linear.
        return templateName != null
                && (templateName.contains("Large Thumbnails") || templateName.contains("Small Thumbnail")
                || templateName.contains("Large Thumbnail No Button") || templateName.contains("Large Thumbnail With Button"));
    }
}
