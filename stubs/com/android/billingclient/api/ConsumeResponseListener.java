// Stand-in for Play Billing's consume listener (see BillingClient): the result and the token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
