package com.brideno.core;

/**
 * The row of a Pivotshare home tab that shows the featured collections.
 */
public class PivotShareFeatureCollectionTabItem extends TabItem {
}
