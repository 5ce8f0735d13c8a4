// Stand-in for Play Billing's client and the Play Store behind it: not the real library. It keeps
// the library's obfuscated member names exactly as the project calls them. The store's products
// come from billing-catalogue.tsv beside this file, and every listener is answered on the main
// looper. The store answers unpaid: a purchase flow ends in "user cancelled" with no purchase,
// unless a test's own call to setStorePays(true) has set it to pay. Owned purchases last for the
// process, so a new start restores them.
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

import w.a_2;
import w.b_2;
import w.d_2;
import w.e_2;
import w.f_2;
import w.j_2;
import w.k;

public class BillingClient {
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_NOT_OWNED = 8;

    private static final List<ProductDetails> catalogue = readCatalogue();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static boolean storePays = false;
    private static int purchaseCount = 0;

    private final j_2 purchasesUpdatedListener;
    private boolean ready = false;

    private BillingClient(j_2 purchasesUpdatedListener) {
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

    public static Builder e(Context context) {
        return new Builder();
    }

    public static class Builder {
        private j_2 purchasesUpdatedListener;

        public Builder d(j_2 purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
            return this;
        }

        // Pending purchases need nothing more here: this store never leaves a purchase pending.
        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return new BillingClient(purchasesUpdatedListener);
        }
    }

    public void h(d_2 stateListener) {
        ready = true;
        answer(() -> stateListener.b(new BillingResult(OK)));
    }

    public boolean c() {
        return ready;
    }

    public void f(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            for (ProductDetails details : catalogue) {
                if (details.c().equals(product.productId) && details.d().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        answer(() -> listener.a(new BillingResult(OK), found));
    }

    public void g(k params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (purchase.productType.equals(params.productType)) {
                owned.add(purchase);
            }
        }
        answer(() -> listener.a(new BillingResult(OK), owned));
    }

    public BillingResult d(Activity activity, BillingFlowParams params) {
        if (!storePays) {
            answer(() -> purchasesUpdatedListener.a(new BillingResult(USER_CANCELED), null));
            return new BillingResult(OK);
        }
        List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            purchaseCount++;
            bought.add(new Purchase(item.productDetails.c(), item.productDetails.d(), "purchase-token-" + purchaseCount));
        }
        ownedPurchases.addAll(bought);
        answer(() -> purchasesUpdatedListener.a(new BillingResult(OK), bought));
        return new BillingResult(OK);
    }

    public void a(a_2 params, b_2 listener) {
        Purchase owned = findOwned(params.purchaseToken);
        if (owned != null) {
            owned.acknowledged = true;
        }
        answer(() -> listener.a(new BillingResult(owned != null ? OK : ITEM_NOT_OWNED)));
    }

    public void b(e_2 params, f_2 listener) {
        Purchase owned = findOwned(params.purchaseToken);
        ownedPurchases.remove(owned);
        answer(() -> listener.a(new BillingResult(owned != null ? OK : ITEM_NOT_OWNED), params.purchaseToken));
    }

    private static Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.d().equals(purchaseToken)) {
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
