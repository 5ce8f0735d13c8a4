/*
 * Receives the general rewarded video load result. On success it fills the slot and requests the
 * medium video while rewardedVideoMedLoadFailures is within retryCount, and otherwise sends
 * admobRewVideoMEDRetryOver. On failure it only clears the slot and the loading flag.
 */
package com.fenvirix.game.moms.kitchen.diary;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class GeneralRewardedLoadCallback extends RewardedAdLoadCallback {
final AdmobAds owner;

GeneralRewardedLoadCallback(AdmobAds owner) {
this.owner = owner;
}

@Override
public void onAdLoaded(RewardedAd genRewardedAd) {
owner.rewardedVideoGen = genRewardedAd;
owner.rewardedVideoGenLoading = false;
AppActivity.instance.logMessage("admob- requestVideoRewardAd_GEN onAdLoaded");
// The medium-floor ad is only requested while its failures stay within the retry limit.
if (AppActivity.instance.rewardedVideoMedLoadFailures <= AppActivity.instance.retryCount) {
owner.requestRewardedVideoMed();
} else {
AppActivity.instance.sendCustomEvent("admobRewVideoMEDRetryOver", AppActivity.instance.retryOverDetail);
}
}

@Override
public void onAdFailedToLoad(LoadAdError adError) {
AppActivity.instance.logMessage("admob- requestVideoRewardAd_GEN onAdFailedToLoad - " + adError);
// No retry or fallback starts here; another general video load needs a new request.
owner.rewardedVideoGen = null;
owner.rewardedVideoGenLoading = false;
}
}
