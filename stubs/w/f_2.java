// Stand-in for Play Billing's consume listener (see BillingClient): the result and the token.
package w;

import com.android.billingclient.api.BillingResult;

public interface f_2 {
    void a(BillingResult billingResult, String purchaseToken);
}
