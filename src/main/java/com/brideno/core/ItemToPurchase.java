package com.brideno.core;

/**
 * The item a purchase screen offers.
 */
public class ItemToPurchase {

    private final String itemType;
    private final String itemId;

    /**
     * Both values are fixed once the object is created.
     */
    public ItemToPurchase(String itemType, String itemId) {
        this.itemType = itemType;
        this.itemId = itemId;
    }
}
