// Stand-in for Google Mobile Ads' interstitial ad (see FullScreenAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/**
 * Loading ignores context and request; showing ignores the activity.
 */
public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        loadAd(adUnitId, loadCallback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        present(null);
    }
}
