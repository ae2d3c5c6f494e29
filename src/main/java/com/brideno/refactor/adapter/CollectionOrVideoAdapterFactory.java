/*
 * Chooses the adapter for a tab by its template name. The two shorter overloads pass a null
 * setUpTabItem and adaptive as false. Each known name creates its matching adapter with the same
 * inflater, tab, height and handler. Unknown names get a plain CollectionOrVideoAdapter. The two
 * horizontal-scroll names first check the tab, and only their scroll adapters receive the adaptive
 * flag.
 */
package com.brideno.refactor.adapter;

import android.view.LayoutInflater;

import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseAdapter;
import com.brideno.core.base.BaseHolder;
import com.brideno.core.video_tab.CollectionOrVideoAdapter;

public class CollectionOrVideoAdapterFactory {

    public static BaseAdapter<TabItem, BaseHolder<TabItem>> getAdapter(LayoutInflater inflater, Tab tab, int heightImage, String templateName) {
        return getAdapter(inflater, tab, heightImage, null, templateName, false);
    }

    public static BaseAdapter<TabItem, BaseHolder<TabItem>> getAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem, String templateName) {
        return getAdapter(inflater, tab, heightImage, setUpTabItem, templateName, false);
    }

    public static BaseAdapter<TabItem, BaseHolder<TabItem>> getAdapter(LayoutInflater inflater, Tab tab, int heightImage
            , FexiableSetupTabItemHandler setUpTabItem, String templateName, boolean adaptive) {
        // Switching on a String calls hashCode, so a null templateName throws NullPointerException
        // here. Matching is exact and case-sensitive.
        switch (templateName) {
            case "Videos (Tile View)":
                return new VideosTileViewAdapter(inflater, tab, heightImage, setUpTabItem);
            case "Videos (Landscape Tile View)":
                return new VideosLandscapeTileViewAdapter(inflater, tab, heightImage, setUpTabItem);
            case "Videos (Tile View - Title Below)":
                return new TileWithTitleBelowAdapter(inflater, tab, heightImage, setUpTabItem);
            case "Videos (Large Thumbnails Top Title)":
                return new VideosLargeThumbnailsTopTitleAdapter(inflater, tab, heightImage, setUpTabItem);
            case "Videos (Large Thumbnails Transparent Label)":
                return new VideoLargeThumbnailTransparentLabelAdapter(inflater, tab, heightImage, setUpTabItem);
            case "Videos (Small Thumbnails)": {
                return new VideoSmallThumbnailsAdapter(inflater, tab, heightImage, setUpTabItem);
            }
            case "Videos (Collection Details Small Thumbnail)": {
                return new VideoCollectionDetailsSmallThumbnail(inflater, tab, heightImage, setUpTabItem);
            }
            case "Videos (Large Thumbnails No Button)": {
                return new VideosLargeThumbnailsNoButtonAdapter(inflater, tab, heightImage, setUpTabItem);
            }
            case "Videos (Collection Details Large Thumbnail No Button)": {
                return new DetailsLargeThumbnailNoButtonAdapter(inflater, tab, heightImage, setUpTabItem);
            }
            case "Videos (Large Thumbnails With Button)":
                return new VideosLargeThumbnailsWithButtonAdapter(inflater, tab, heightImage, setUpTabItem);
            case "Videos (Collection Details Large Thumbnail With Button)":
                return new DetailsLargeThumbnailWithButtonAdapter(inflater, tab, heightImage, setUpTabItem);
            case "Videos (Large Thumbnail Carousel)":
                return new CarouselAdapter(inflater, tab, heightImage, setUpTabItem);
            case "Videos (Horizontal Scroll)":
                // A tab that contains video and is not items gets the large-thumbnail detail
                // adapter instead of a horizontal scroll. In that case the adaptive flag is not
                // used.
                if (tab.isContainVideo() && !tab.isItems()) {
                    return new DetailsLargeThumbnailNoButtonAdapter(inflater, tab, heightImage, setUpTabItem);
                } else {
                    VideosHorizontalScrollAdapter videosHorizontalScrollAdapter = new VideosHorizontalScrollAdapter(inflater, tab, heightImage, setUpTabItem);
                    // The adaptive flag is applied only on these scroll adapters.
                    videosHorizontalScrollAdapter.setAdaptive(adaptive);
                    return videosHorizontalScrollAdapter;
                }

            case "Videos (Collection Details Horizontal Scroll)": {
                // Same tab check and fallback as the plain horizontal-scroll template.
                if (tab.isContainVideo() && !tab.isItems()) {
                    return new DetailsLargeThumbnailNoButtonAdapter(inflater, tab, heightImage, setUpTabItem);
                } else {
                    VideosCollectionDetailsHorizontalScrollAdapter videosCollectionDetailsHorizontalScrollAdapter = new VideosCollectionDetailsHorizontalScrollAdapter(inflater, tab, heightImage, setUpTabItem);
                    videosCollectionDetailsHorizontalScrollAdapter.setAdaptive(adaptive);
                    return videosCollectionDetailsHorizontalScrollAdapter;
                }
            }
            default:
                // Any other name, including the empty name of ChildScrollVideoItemAdapter, falls
                // back to the generic adapter without the setUpTabItem handler.
                return new CollectionOrVideoAdapter(inflater, tab, heightImage);
        }
    }
}
