package com.brideno.core.inappbilling.util;

import java.util.HashSet;
import java.util.Set;

/**
 * The products the store reports bought and the products it has details for.
 */
public class Inventory {

    /**
     * These are sets: a sku added twice is stored once, and an unknown or null sku reads false.
     */
    private final Set<String> purchases = new HashSet<>();
    private final Set<String> skuDetails = new HashSet<>();

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }

    public boolean hasDetails(String sku) {
        return skuDetails.contains(sku);
    }

    /**
     * This is package-private, so only classes of this package can fill it.
     */
    void addPurchase(String sku) {
        purchases.add(sku);
    }

    void addSkuDetails(String sku) {
        skuDetails.add(sku);
    }
}
