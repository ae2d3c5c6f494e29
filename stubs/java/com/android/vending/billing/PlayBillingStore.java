// Stand-in for the Play store's billing service: nothing is bought unless a test's own call sets a purchase.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PlayBillingStore {

    private static final Set<String> purchases = new LinkedHashSet<>();

    private PlayBillingStore() {
    }

    public static synchronized List<String> getPurchases() {
        return new ArrayList<>(purchases);
    }

    public static synchronized List<String> getSkuDetails(List<String> skus) {
        List<String> details = new ArrayList<>();
        for (String sku : skus) {
            if (purchases.contains(sku)) {
                details.add(sku);
            }
        }
        return details;
    }

    public static synchronized void setPurchase(String sku) {
        purchases.add(sku);
    }

    public static synchronized void clearPurchases() {
        purchases.clear();
    }
}
