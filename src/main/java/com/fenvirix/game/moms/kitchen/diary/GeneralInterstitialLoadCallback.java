package com.fenvirix.game.moms.kitchen.diary;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Caches the general interstitial, then tries the medium floor while interstitialMedLoadFailures is
 * within retryCount. A failed load does not retry.
 */
class GeneralInterstitialLoadCallback extends InterstitialAdLoadCallback {
final AdmobAds owner;

GeneralInterstitialLoadCallback(AdmobAds owner) {
this.owner = owner;
}

@Override
public void onAdLoaded(InterstitialAd genAd) {
owner.interstitialGenLoading = false;
owner.interstitialGen = genAd;
AppActivity.instance.logMessage("admob- requestInterstitialGeneral Interstitial onAdLoaded- ");
// The content callback is attached as soon as the ad loads, so dismiss and failure handling is
// already in place whichever path later shows it.
owner.interstitialGen.setFullScreenContentCallback(new GeneralInterstitialContentCallback(this));
// The medium-floor ad is only requested while its failures stay within the retry limit.
if (AppActivity.instance.interstitialMedLoadFailures <= AppActivity.instance.retryCount) {
owner.requestInterstitialMedium();
} else {
AppActivity.instance.sendCustomEvent("admobInterMEDRetryOver", AppActivity.instance.retryOverDetail);
}
}
@Override
public void onAdFailedToLoad(LoadAdError adError) {
// No medium request or retry is made on failure. The next load waits for a later
// requestInterstitialAd call.
AppActivity.instance.logMessage("Interstitial onAdFailedToLoad- " + adError.getMessage());
owner.interstitialGen = null;
owner.interstitialGenLoading = false;
}
}
