package com.brideno.core;

/**
 * Common contract for the videos and collections that a tab shows.
 */
public interface IItem {
	/**
	 * Whether the item has comments.
	 * return true if the collection or video have comments else false.
	 */
	public boolean hasComments();

	String getType();

	/**
	 * If the item can have comments then that still doesn't means the user may write comments on it.
	 * 
	 * @return false if the user can't write comments
	 */
	public boolean canWriteComments();

	/**
	 * The android code will see if the item is a collection or a video
	 * 
	 * @return true for collections, false for videos
	 */
	public boolean isCollection();

	/**
	 * Get the unique item id, within it's data source
	 */
	String getItemId();

	String getDataSource();

	String getSourceId();
	
	boolean shouldShowMoreOptions();

	/**
	 * Whether the screen is locked while this item is shown.
	 */
	boolean isLockScreen();

}
