package com.brideno.core;

import com.brideno.utilities.ObjectPool;

import java.util.List;

/**
 * A product of the app store and the videos and tabs it unlocks.
 */
public class Product {

    private String productId;
    private String priceTier;
    private String productType;
    private List<String> videoIds;
    private List<String> tabIds;

    public boolean isSubscription() {
        // Only the exact lowercase "subscription" counts.
        return ObjectPool.valueString(productType).equals("subscription");
    }

    /**
     * The store SKU: the product id, with "_" and the price tier appended for subscriptions.
     */
    public String getProductIdWithPriceTierAppendedForSubscriptions() {
        // For example, id "gold" with tier "2" gives "gold_2". With no tier, or when it is not a
        // subscription, it gives "gold".
        String id = ObjectPool.valueString(productId);
        if (isSubscription() && !ObjectPool.valueString(priceTier).isEmpty())
            return id + "_" + priceTier;
        return id;
    }

    /**
     * Whether buying this product unlocks the item (a video, or any other type: a tab).
     */
    public boolean covers(String itemType, String itemId) {
        // Null lists cover nothing.
        List<String> ids = "video".equals(itemType) ? videoIds : tabIds;
        return ids != null && ids.contains(itemId);
    }
}
