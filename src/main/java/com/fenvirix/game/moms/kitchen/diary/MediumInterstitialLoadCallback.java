/*
 * Receives the medium interstitial load result for AdmobAds and links the loaded ad to
 * MediumInterstitialContentCallback, which reaches back through owner.
 */
package com.fenvirix.game.moms.kitchen.diary;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Stores the loaded medium interstitial and attaches its content callback. Each failure adds to
 * interstitialMedLoadFailures, which caps later medium requests.
 */
class MediumInterstitialLoadCallback extends InterstitialAdLoadCallback {
final AdmobAds owner;

MediumInterstitialLoadCallback(AdmobAds owner) {
this.owner = owner;
}

@Override
public void onAdLoaded(InterstitialAd mediumAd) {
owner.interstitialMedLoading = false;
owner.interstitialMed = mediumAd;
AppActivity.instance.logMessage("admob- requestInterstitialMedium onAdLoaded- ");
// The content callback is attached at load time, so showInterstitialNow can show the ad with no
// further setup.
owner.interstitialMed.setFullScreenContentCallback(new MediumInterstitialContentCallback(this));
}
@Override
public void onAdFailedToLoad(LoadAdError adError) {
AppActivity.instance.logMessage("admob- requestInterstitialMedium onAdFailedToLoad- " + adError.getMessage());
owner.interstitialMed = null;
owner.interstitialMedLoading = false;
// GeneralInterstitialLoadCallback compares this count with retryCount before each medium request;
// onAdLoaded leaves it unchanged.
AppActivity.instance.interstitialMedLoadFailures++;
}
}
