/*
 * Before each test, the shipped tab data is loaded into LVATabUtilities with a new IabHelper and
 * an empty PlayBillingStore. The tests then check isPurchased and isPurchasable on videos, tabs
 * and rows as sign-in and store purchases change. Purchases are cleared again after each test,
 * because the store is used through static calls and its state would otherwise reach the next
 * test.
 */
package com.brideno.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.PlayBillingStore;
import com.brideno.core.inappbilling.util.IabHelper;
import com.brideno.helper.CheckoutApp;
import com.brideno.helper.SignOutHandler;
import com.brideno.refactor.usecase.request.GettingTabDataUseCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The purchase rule on the shipped content: free items, items a product covers,
 * tabs locked until sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRuleTest {

    @Before
    public void setUp() {
        LVATabUtilities.context = RuntimeEnvironment.getApplication();
        GettingTabDataUseCase.loadTabData(LVATabUtilities.context);
        // A new helper is set each time because one test sets it to null.
        LVATabUtilities.iabHelper = new IabHelper();
        PlayBillingStore.clearPurchases();
    }

    @After
    public void tearDown() {
        PlayBillingStore.clearPurchases();
    }

    private static TabItem row(String type, String childId) {
        TabItem item = new TabItem();
        item.setType(type);
        item.setChildId(childId);
        return item;
    }

    @Test
    public void freeItemsArePurchasedWithoutSignInOrProduct() {
        assertTrue(LVATabUtilities.vidAppVideos.get("101").isPurchased());
        assertTrue(LVATabUtilities.vidAppTabs.get("coll-strength").isPurchased());
        // A free video's row is not offered for purchase.
        assertFalse(row("video", "101").isPurchasable());
    }

    @Test
    public void coveredItemIsLockedUntilTheStoreReportsItsProductBought() {
        Video premiumVideo = LVATabUtilities.vidAppVideos.get("105");
        TabItem premiumRow = row("collection", "coll-premium");
        // signed in, but not bought: a product covers them, so sign-in alone does not unlock
        Utilities.saveExternalCustomerID("customer-1");
        // Video 105 and coll-premium stay locked for a signed-in customer who has not bought the
        // product covering them.
        assertFalse(premiumVideo.isPurchased());
        assertFalse(premiumRow.isPurchased());
        assertTrue(premiumRow.isPurchasable());

        // Once the store reports this product, both items unlock without anything being reloaded.
        PlayBillingStore.setPurchase("premium_monthly_tier1");

        assertTrue(premiumVideo.isPurchased());
        assertTrue(premiumRow.isPurchased());
    }

    @Test
    public void coveredItemStaysLockedWithoutABillingHelper() {
        PlayBillingStore.setPurchase("premium_monthly_tier1");
        // With a purchase recorded but no billing helper, video 105 still reads as locked.
        LVATabUtilities.iabHelper = null;
        assertFalse(LVATabUtilities.vidAppVideos.get("105").isPurchased());
    }

    @Test
    public void tabLockedUntilSignInOpensOnlyForASignedInCustomer() {
        Tab workout = LVATabUtilities.vidAppTabs.get("tab-workout");
        assertFalse(workout.isPurchased());
        assertFalse(CheckoutApp.loggedIn());

        // what a successful login saves
        Utilities.saveExternalCustomerID("customer-1");
        // Unlike the covered items, tab-workout opens on sign-in alone.
        assertTrue(workout.isPurchased());
        assertTrue(CheckoutApp.loggedIn());

        // Signing out relocks the tab and leaves no customer signed in.
        SignOutHandler.signOut();
        assertFalse(workout.isPurchased());
        assertFalse(Utilities.userIsSignedIn());
    }
}
