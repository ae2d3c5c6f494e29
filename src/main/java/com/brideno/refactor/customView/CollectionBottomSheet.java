package com.brideno.refactor.customView;

/**
 * The "more" actions of a collection: add it to the favourites or the watchlist.
 */
public class CollectionBottomSheet extends BaseActionMoreBottomSheet {

    /**
     * The id given here is a tab id; the collection kind shows the add actions.
     */
    public static CollectionBottomSheet instanceCollectionSheet(String tabId) {
        return withArguments(new CollectionBottomSheet(), tabId, KIND_COLLECTION);
    }
}
