// Stand-in for Play Billing's client and the Play Store behind it: not the real library. The
// store's products come from billing-catalogue.tsv beside this file, and every listener is answered
// on the main looper. The store answers unpaid: a purchase flow ends in "user cancelled" with no
// purchase, unless a test's own call to setStorePays(true) has set it to pay. Owned purchases last
// for the process, so a new start restores them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    /**
     * Only some of Play Billing's codes; ITEM_ALREADY_OWNED and ITEM_UNAVAILABLE, among others,
     * are absent.
     */
    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    private static final List<ProductDetails> catalogue = readCatalogue();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static boolean storePays = false;
    private static int purchaseCount = 0;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: whether a purchase flow is paid for from now on. */
    public static void setStorePays(boolean pays) {
        storePays = pays;
    }

    /** For tests only: the store as at a first start, owning nothing and unpaid. */
    public static void resetStore() {
        ownedPurchases.clear();
        storePays = false;
    }

    /**
     * The context is ignored, so null works; Play Billing's build() throws without a valid
     * context.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener purchasesUpdatedListener;

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
            return this;
        }

        // Pending purchases need nothing more here: this store never leaves a purchase pending.
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(purchasesUpdatedListener);
        }
    }

    /**
     * Connects at once and always answers OK, and onBillingServiceDisconnected is never called;
     * Play Billing connects to the Play Store service and can fail or disconnect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        answer(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            for (ProductDetails details : catalogue) {
                if (details.getProductId().equals(product.productId) && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        answer(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (purchase.productType.equals(params.productType)) {
                owned.add(purchase);
            }
        }
        answer(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    /**
     * The activity is ignored and no purchase screen appears; the answer comes on the main looper,
     * either cancelled or with one purchase per listed product and tokens such as
     * "purchase-token-1".
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!storePays) {
            answer(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
            return new BillingResult(BillingResponseCode.OK);
        }
        List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            purchaseCount++;
            bought.add(new Purchase(item.productDetails.getProductId(), item.productDetails.getProductType(), "purchase-token-" + purchaseCount));
        }
        ownedPurchases.addAll(bought);
        answer(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase owned = findOwned(params.purchaseToken);
        if (owned != null) {
            owned.acknowledged = true;
        }
        answer(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(owned != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase owned = findOwned(params.purchaseToken);
        ownedPurchases.remove(owned);
        answer(() -> listener.onConsumeResponse(new BillingResult(owned != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken));
    }

    private static Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static void answer(Runnable reply) {
        new Handler(Looper.getMainLooper()).post(reply);
    }

    private static List<ProductDetails> readCatalogue() {
        Map<String, ProductDetails> products = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("billing-catalogue.tsv"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] column = line.split("\t");
                products.computeIfAbsent(column[0], id -> new ProductDetails(id, column[1], column[2]))
                        .addOffer(column[3], column[4], column.length > 5 ? column[5] : null, column.length > 6 ? column[6] : null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new ArrayList<>(products.values());
    }
}
