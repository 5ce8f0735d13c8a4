// Stand-in for Play Billing's purchase (see BillingClient). The store makes only
// purchased ones.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Always reports the PURCHASED state, where Play Billing purchases can also be pending.
 */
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

    public List<String> getProducts() {
        return productIds;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
