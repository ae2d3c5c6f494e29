/*
 * Read-only view of a searchable item: the text, tags, duration and visibility flags that
 * SearchHelper filters on.
 */
package com.brideno.refactor.search;

public interface ISearchItem {
     String getSubtitle();

    String getTag();

    String getTitle();

    String getDescription();

     boolean isCollection();

     boolean isAccessibleInApp();

     boolean isMainTab();

    int getDuration();

     boolean isPublished();

    boolean isPurchased();

     boolean isSectionHeader();
}
