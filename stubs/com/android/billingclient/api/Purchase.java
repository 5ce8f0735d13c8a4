// Stand-in for Play Billing's purchase (see BillingClient): b() product ids, c() state, d() purchase
// token, f() acknowledged. The store makes only purchased ones.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    final String productType;
    private final List<String> productIds;
    private final String purchaseToken;
    boolean acknowledged = false;

    Purchase(String productId, String productType, String purchaseToken) {
        this.productIds = Collections.singletonList(productId);
        this.productType = productType;
        this.purchaseToken = purchaseToken;
    }

    public List<String> b() {
        return productIds;
    }

    public int c() {
        return PurchaseState.PURCHASED;
    }

    public String d() {
        return purchaseToken;
    }

    public boolean f() {
        return acknowledged;
    }
}
