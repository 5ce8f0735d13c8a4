// Stand-in for Play Billing's connection listener (see BillingClient): a() disconnected, b() set up.
package w;

import com.android.billingclient.api.BillingResult;

public interface d_2 {
    void a();

    void b(BillingResult billingResult);
}
