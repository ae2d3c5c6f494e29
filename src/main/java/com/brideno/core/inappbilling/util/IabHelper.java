package com.brideno.core.inappbilling.util;

import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.PlayBillingStore;

import java.util.List;

/**
 * Asks the Play store which products the user bought.
 */
public class IabHelper {

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /**
     * The bought products, with details for each of them.
     */
    public Inventory queryInventory() {
        Inventory inventory = new Inventory();
        List<String> purchases = PlayBillingStore.getPurchases();
        // A sku reported twice is kept once by Inventory's sets.
        for (String sku : purchases) {
            inventory.addPurchase(sku);
        }
        // Details are requested for the bought skus only.
        for (String sku : PlayBillingStore.getSkuDetails(purchases)) {
            inventory.addSkuDetails(sku);
        }
        return inventory;
    }

    /**
     * Answers on the main thread, because listeners show dialogs.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // run executes on the main thread, so queryInventory's store calls run there as well.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(), queryInventory());
            }
        });
    }
}
