/*
 * Receives the medium rewarded video load result for AdmobAds; showRewardedAd tries this slot
 * second, after the medium rewarded interstitial.
 */
package com.fenvirix.game.moms.kitchen.diary;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Caches the medium rewarded video. Each failed load raises rewardedVideoMedLoadFailures, which
 * gates later medium video requests.
 */
class MediumRewardedLoadCallback extends RewardedAdLoadCallback {
final AdmobAds owner;

MediumRewardedLoadCallback(AdmobAds owner) {
this.owner = owner;
}

@Override
public void onAdLoaded(RewardedAd medRewardedAd) {
owner.rewardedVideoMed = medRewardedAd;
owner.rewardedVideoMedLoading = false;
AppActivity.instance.logMessage("admob- requestVideoRewardAd_MED onAdLoaded");
}
@Override
public void onAdFailedToLoad(LoadAdError adError) {
AppActivity.instance.logMessage("admob- requestVideoRewardAd_MED onAdFailedToLoad - " + adError);
owner.rewardedVideoMed = null;
owner.rewardedVideoMedLoading = false;
// GeneralRewardedLoadCallback checks this against retryCount; with retryCount 1, medium video
// loads stop being requested once two have failed.
AppActivity.instance.rewardedVideoMedLoadFailures++;
}
}
