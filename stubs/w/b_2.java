// Stand-in for Play Billing's acknowledge listener (see BillingClient).
package w;

import com.android.billingclient.api.BillingResult;

public interface b_2 {
    void a(BillingResult billingResult);
}
