/*
 * Receives the general rewarded-interstitial load result for AdmobAds. On success it fills the
 * slot and, within the medium retry limit, requests the medium rewarded interstitial; otherwise it
 * reports a retry-over event. On failure it clears the slot and falls back to requesting the
 * general rewarded video.
 */
package com.fenvirix.game.moms.kitchen.diary;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

class GeneralRewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {
final AdmobAds owner;

GeneralRewardedInterstitialLoadCallback(AdmobAds owner) {
this.owner = owner;
}

@Override
public void onAdLoaded(RewardedInterstitialAd genRewardedAd) {
owner.rewardedInterstitialGen = genRewardedAd;
owner.rewardedInterstitialGenLoading = false;
AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_GEN onAdLoaded");
// The medium-floor ad is only requested while its failures stay within the retry limit.
if (AppActivity.instance.rewardedInterstitialMedLoadFailures <= AppActivity.instance.retryCount) {
// Example: with retryCount 2, the medium request is made while rewardedInterstitialMedLoadFailures
// is 0, 1 or 2; once a third failure makes it 3, later general loads send admobRewIntrMEDRetryOver
// instead.
owner.requestRewardedInterstitialMed();
} else {
AppActivity.instance.sendCustomEvent("admobRewIntrMEDRetryOver", AppActivity.instance.retryOverDetail);
}
}

@Override
public void onAdFailedToLoad(LoadAdError adError) {
AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_GEN onAdFailedToLoad - " + adError);
owner.rewardedInterstitialGen = null;
owner.rewardedInterstitialGenLoading = false;
owner.requestRewardedVideoGen();
}
}
