package com.brideno.core;

/**
 * The row of a Pivotshare home tab that shows the featured media carousel.
 */
public class PivotShareCarouserTabItem extends TabItem {
}
