/*
 * Tests playBilling under Robolectric against a store that answers unpaid unless a test turns
 * paying on. buyUnfinished lets a separate client buy products and leave them unfinished, so a
 * later start must restore them. Other tests drive purchaseInApp and check the price, success and
 * subscription calls sent to the game, the toasts, the Firebase events and the iapWorking flag.
 * Every store answer runs on the main looper, so each check follows idle.
 */
package com.fenvirix.game.moms.kitchen.diary;

import static com.fenvirix.game.moms.kitchen.diary.AppActivityTest.idle;
import static com.fenvirix.game.moms.kitchen.diary.AppActivityTest.scripts;
import static com.fenvirix.game.moms.kitchen.diary.AppActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Jobs 6 to 8: billing as AppActivity's start sets it up, and purchases as the game asks. */
@RunWith(RobolectricTestRunner.class)
public class PlayBillingTest {
    /**
     * The expected price calls: ids and prices are each joined with '=' plus a trailing '=',
     * in-app products first and subscription plans second.
     */
    static final String IN_APP_PRICES = "onPricesLoaded('remove_ads=coins_small=coins_large=','$2.99=$0.99=$4.99=');";
    static final String SUBSCRIPTION_PRICES = "onPricesLoaded('premium_weekly=premium_monthly=','$1.99=$6.99=');";

    @Before
    public void firstStart() {
        BillingClient.resetStore();
    }

    /** Pays for products through a client of the test's own that never finishes the purchases. */
    private static void buyUnfinished(String productType, String... productIds) {
        // Paying is on only for this helper's flows; it is turned off again after idle, so the
        // app's own flows stay unpaid.
        BillingClient.setStorePays(true);
        // This client's listener does nothing, so the purchases stay owned in the store, neither
        // consumed nor acknowledged.
        BillingClient store = BillingClient.newBuilder(null).setListener((billingResult, purchases) -> { }).enablePendingPurchases().build();
        ImmutableList.Builder<QueryProductDetailsParams.Product> products = ImmutableList.builder();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        // Each product found gets its own flow; the query and flow answers run during the idle
        // below.
        store.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products.build()).build(), (billingResult, productDetailsList) -> {
            for (ProductDetails productDetails : productDetailsList) {
                store.launchBillingFlow(null, BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())).build());
            }
        });
        idle();
        BillingClient.setStorePays(false);
    }

    @Test
    public void setupRestoresOwnedPurchases() {
        buyUnfinished("inapp", "remove_ads", "coins_small");
        buyUnfinished("subs", "premium_pass");

        // The first start restores all three purchases: remove ads and the subscription give their
        // own calls, and coins_small and premium_pass also give success calls.
        start();
        assertTrue(scripts().containsAll(Arrays.asList(IN_APP_PRICES, SUBSCRIPTION_PRICES,
                "onRemoveAdsPurchased();", "onPurchaseSuccess('coins_small');",
                "onPurchaseSuccess('premium_pass');", "onSubscriptionActive();")));

        // The first start finished the purchases, so a second start still sees remove ads and the
        // subscription, but no success calls.
        start();
        assertTrue(scripts().containsAll(Arrays.asList("onRemoveAdsPurchased();", "onSubscriptionActive();")));
        assertFalse(scripts().contains("onPurchaseSuccess('coins_small');"));
        assertFalse(scripts().contains("onPurchaseSuccess('premium_pass');"));
    }

    @Test
    public void pricesOfProductsAndSubscriptionOffersReachGame() {
        AppActivity activity = start();
        scripts().clear();

        // A new query sends both price calls again, in-app first.
        activity.billing.callQueryAvailableProducts();
        idle();

        assertEquals(Arrays.asList(IN_APP_PRICES, SUBSCRIPTION_PRICES), scripts());
    }

    @Test
    public void unpaidPurchaseIsCancelledAndReportsNothing() {
        AppActivity activity = start();
        scripts().clear();

        activity.billing.purchaseInApp("coins_small");
        // Set before the store answers; the unpaid store then cancels, which clears it and sends
        // no script or event.
        assertTrue(activity.iapWorking);
        idle();

        assertFalse(activity.iapWorking);
        assertTrue(scripts().isEmpty());
        assertTrue(FirebaseAnalytics.loggedEvents.isEmpty());
    }

    @Test
    public void paidPurchasesAreFinishedAndReported() {
        AppActivity activity = start();
        // Paying is on from here, so each flow below completes.
        BillingClient.setStorePays(true);
        scripts().clear();

        activity.billing.purchaseInApp("coins_small");
        idle();
        assertEquals(Collections.singletonList("onPurchaseSuccess('coins_small');"), scripts());
        assertEquals("Bag of Coins successfully purchased.", ShadowToast.getTextOfLatestToast());
        // Two events in order: "IAPPurchase" first, then "purchase" with the store's currency and
        // formatted price.
        assertTrue(FirebaseAnalytics.loggedEvents.get(0).startsWith("IAPPurchase "));
        String purchaseEvent = FirebaseAnalytics.loggedEvents.get(1);
        assertTrue(purchaseEvent.startsWith("purchase ") && purchaseEvent.contains("currency=USD") && purchaseEvent.contains("price=$0.99"));
        assertFalse(activity.iapWorking);

        activity.billing.purchaseInApp("remove_ads");
        idle();
        // Index 1 because coins_small's call is still at index 0.
        assertEquals("onRemoveAdsPurchased();", scripts().get(1));
        assertEquals("Remove Ads successfully purchased.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.iapWorking);

        // Buying the plan premium_monthly reports the subscription group id premium_pass, then the
        // subscription as active.
        activity.billing.purchaseInApp("premium_monthly");
        idle();
        assertEquals(Arrays.asList("onPurchaseSuccess('premium_pass');", "onSubscriptionActive();"), scripts().subList(2, 4));
        assertEquals("Premium Pass successfully purchased.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.iapWorking);

    }

    @Test
    public void unknownProductStartsNoFlow() {
        AppActivity activity = start();
        scripts().clear();

        // An id in none of the product lists starts no flow, so iapWorking never turns on.
        activity.billing.purchaseInApp("gold_bars");
        idle();

        assertFalse(activity.iapWorking);
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void purchaseBeforeProductsLoadedToastsAndQueriesAgain() {
        AppActivity activity = start();
        // Clearing the loaded products makes the purchase fail with a toast and start a fresh
        // query, which sends both price calls.
        activity.billing.inAppProducts = null;
        scripts().clear();

        activity.billing.purchaseInApp("coins_small");
        idle();

        assertEquals("playBilling- Unidentified Error! Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.iapWorking);
        assertEquals(Arrays.asList(IN_APP_PRICES, SUBSCRIPTION_PRICES), scripts());
    }
}
