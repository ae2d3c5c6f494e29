/*
 * Converts Video and Tab model objects into React Native bridge maps with fixed key names. The
 * id-based overloads look ids up in the shared LVATabUtilities registries and delegate to the
 * object overloads. A missing item comes back as null, which callers either skip or replace with
 * an empty map. A tab's children are embedded either as id stubs or, when expanded, as full maps
 * one level deep.
 */
package com.brideno.react.nativeModule;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.helper.CheckoutApp;

import java.util.Map;

public class NativeComponentHelper {


	/**
	 * Returns null for a null video. ItemId and VideoId both carry the video id, so the map works
	 * as a generic item and as a video. TabId and TabName are left empty because no owning tab is
	 * known here.
	 */
	public static WritableMap getVideo(Video video) {
		WritableMap videoHash = null;

		if (video != null) {
			videoHash = new WritableNativeMap();
			videoHash.putString("ItemId", video.getVideoId());
			videoHash.putString("VideoId", video.getVideoId());
			videoHash.putString("Title", video.getTitle());
			videoHash.putString("ThumbnailURL", video.getThumbnailURI("medium"));

			WritableMap thumbnails = new WritableNativeMap();
			for (Map.Entry<String, String> entry : video.getThumbnails().entrySet()) {
				thumbnails.putString(entry.getKey(), entry.getValue());
			}
			videoHash.putMap("Thumbnails", thumbnails);
			videoHash.putString("SourceId", video.getSourceId());
			videoHash.putString("Duration", video.getVideoEntryTimeText());
			videoHash.putString("DataSource", video.getDataSource());
			videoHash.putString("ItemType", "video");
			videoHash.putString("InstructionalVideoId", video.getInstructionalVideoId());
			videoHash.putString("Description", video.getDescription());
			videoHash.putString("DurationSeconds", video.getDurationSeconds());
			videoHash.putString("StreamURL", video.getHlsFileUrl());
			videoHash.putString("MediaType", "mp4");

			videoHash.putString("TabId", "");
			videoHash.putString("TabName", "");
			// IsLocked is simply the opposite of isPurchased.
			videoHash.putBoolean("IsLocked", !video.isPurchased());
		}
		return videoHash;
	}


	public static WritableMap getVideo(String videoId) {
		// The id is tried as a video id first. If that fails, it is treated as a source id and
		// mapped to a video id, so callers holding only a source id still get the video.
		Video v = LVATabUtilities.vidAppVideos.get(videoId);
		if (v == null)
			v = LVATabUtilities.vidAppVideos.get(Utilities.getVideoIdFromSourceId(videoId));
		return getVideo(v);
	}

	public static WritableMap getTab(Tab tab, boolean expandItems) {
		WritableMap tabHash = null;
		if (tab != null) {
			tabHash = new WritableNativeMap();

			WritableArray items = new WritableNativeArray();

			for (TabItem tabItem : tab.getItemList()) {
				// Expansion goes only one level: child tabs are converted with expandItems false,
				// so grandchildren stay as stubs. Expanded children missing from the registries
				// are dropped, while unexpanded stubs are always kept.
				if (expandItems == true) {
					if (tabItem.getType().equals("video")) {
						WritableMap videoHash = getVideo(tabItem.getChildId());
						if (videoHash != null) {
							items.pushMap(videoHash);
						}
					} else {
						WritableMap childTabHash = getTab(tabItem.getChildId(), false);
						if (childTabHash != null) {
							items.pushMap(childTabHash);
						}
					}
				} else {
					WritableMap itemHash = new WritableNativeMap();
					itemHash.putString("ChildId", tabItem.getChildId());
					itemHash.putString("Position", tabItem.getPosition());
					itemHash.putString("DataSource", tabItem.getDataSource());
					itemHash.putString("Type", tabItem.getType());
					items.pushMap(itemHash);
				}
			}

			tabHash.putString("TabId", tab.getTabId());
			tabHash.putString("ItemId", tab.getTabId());
			// ItemType and TabType both carry tab.getType().
			tabHash.putString("ItemType", tab.getType());
			tabHash.putString("Title", tab.getName());
			tabHash.putString("Description", tab.getDescription());
			tabHash.putString("ThumbnailURL", tab.getThumbnailURI("medium"));

			WritableMap thumbnails = new WritableNativeMap();
			for (Map.Entry<String, String> entry : tab.getThumbnails().entrySet()) {
				thumbnails.putString(entry.getKey(), entry.getValue());
			}
			tabHash.putMap("Thumbnails", thumbnails);

			tabHash.putString("DataSource", tab.getDataSource());
			tabHash.putString("TabType", tab.getType());
			tabHash.putArray("Items", items);
			// A tab counts as locked only when it requires sign-in and CheckoutApp reports no
			// logged-in user.
			tabHash.putBoolean("IsLocked", tab.isLockedUntilSignInTab() && !CheckoutApp.loggedIn());
			tabHash.putString("SourceId", tab.getSourceId());

		}
		return tabHash;
	}

	public static WritableMap getTab(String tabId, boolean expandItems) {
		return getTab(LVATabUtilities.vidAppTabs.get(tabId),expandItems);
	}

}
