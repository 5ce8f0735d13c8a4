/*
 * Receives the medium rewarded-interstitial load result. On success the ad is cached for
 * showRewardedAd, which tries this slot first. On failure the slot is cleared,
 * rewardedInterstitialMedLoadFailures rises and the general rewarded video is requested as a
 * fallback.
 */
package com.fenvirix.game.moms.kitchen.diary;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

class MediumRewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {
final AdmobAds owner;

MediumRewardedInterstitialLoadCallback(AdmobAds owner) {
this.owner = owner;
}

@Override
public void onAdLoaded(RewardedInterstitialAd medRewardedAd) {
owner.rewardedInterstitialMed = medRewardedAd;
owner.rewardedInterstitialMedLoading = false;
AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_MED onAdLoaded");
}
@Override
public void onAdFailedToLoad(LoadAdError adError) {
AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_MED onAdFailedToLoad - " + adError);
owner.rewardedInterstitialMed = null;
owner.rewardedInterstitialMedLoading = false;
AppActivity.instance.rewardedInterstitialMedLoadFailures++;
// The fallback runs while the general rewarded interstitial is usually still cached, so a rewarded
// video can be loaded alongside it.
owner.requestRewardedVideoGen();
}
}
