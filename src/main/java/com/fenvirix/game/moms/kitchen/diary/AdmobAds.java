/*
 * Loads, caches and shows AdMob full-screen ads in six slots: a general and a medium-floor version
 * each of interstitials, rewarded videos and rewarded interstitials. Each request method checks
 * the cached ad, the in-app purchase flag and a loading flag before it hands a load to the UI
 * thread. The load callback classes then fill the slot and chain further requests; medium slots
 * are tried only when adFloorEnabled is on. Show methods prefer the medium ad to the general one
 * and send gamePauseMusicCallback first. They attach content callbacks that clear the slot and, on
 * dismissal, request a replacement. A reward is recorded by the SDK listener during playback and
 * passed on through callBackToJS only when the ad is dismissed.
 */
package com.fenvirix.game.moms.kitchen.diary;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

/**
 * Every SDK load and show call passes AppActivity.instance as the context and runs through its
 * runOnUiThread, not through this Activity.
 */
public class AdmobAds extends Activity {
    /**
     * Each slot pairs a cached ad, null when nothing is ready, with a loading flag that stays true
     * from the request until the load callback runs; the load and content callback classes write
     * both through their owner reference.
     */
    InterstitialAd interstitialGen = null;
    public boolean interstitialGenLoading = false;
    InterstitialAd interstitialMed = null;
    public boolean interstitialMedLoading = false;
    RewardedAd rewardedVideoGen;
    public boolean rewardedVideoGenLoading = false;
    RewardedAd rewardedVideoMed;
    public boolean rewardedVideoMedLoading = false;
    RewardedInterstitialAd rewardedInterstitialGen = null;
    public boolean rewardedInterstitialGenLoading = false;
    RewardedInterstitialAd rewardedInterstitialMed = null;
    public boolean rewardedInterstitialMedLoading = false;
    /**
     * Set by a reward listener while an ad plays and consumed by flushPendingReward when the ad is
     * dismissed, so the reward is delivered only after the ad closes.
     */
    boolean rewardEarned = false;

    /**
     * Checks run in order. A cached general ad forwards to the medium request, so a repeat call
     * can still fill the medium slot. An active purchase or a load already in flight returns with
     * nothing changed.
     */
    private void requestInterstitialGeneral() {
        if (interstitialGen != null) {
            AppActivity.instance.logMessage("admob- requestInterstitialGeneral interstitialAd_GEN not null");
            requestInterstitialMedium();
        } else if (AppActivity.instance.iapWorking) {
            AppActivity.instance.logMessage("admob- requestInterstitialGeneral isIAPWorking return");
        } else if (interstitialGenLoading) {
            AppActivity.instance.logMessage("admob- requestInterstitialGeneral already loading return");
        } else {
            AppActivity.instance.logMessage("admob- requestInterstitialGeneral Interstitial Try To Load");
            try {
                // Set before the hand-off so that a second call, arriving before onAdLoaded or
                // onAdFailedToLoad, is turned away. The catch resets it so a failed hand-off does
                // not block later requests.
                interstitialGenLoading = true;
                AppActivity.instance.runOnUiThread(this::loadInterstitialGeneral);
            } catch (Exception loadException) {
                interstitialGenLoading = false;
                Log.e("AdmobAds", "admob- Exception loadInterstitial-" + loadException);
            }
        }
    }

    /**
     * Starts the rewarded chain. A general rewarded interstitial that loads leads to the medium
     * one. A failure of either leads to the general rewarded video, and a loaded general video
     * leads to the medium video.
     */
    public void requestNextRewardedInterstitial() {
        requestRewardedInterstitialGen();
    }

    // Sends the reward callbacks once, after an ad that granted a reward has been closed.
    private void flushPendingReward() {
        // The flag guard means repeated dismissals deliver at most once, and an ad closed before
        // the reward listener fired sends nothing.
        if (rewardEarned) {
            rewardEarned = false;
            AppActivity.instance.callBackToJS(AppActivity.instance.adRewardCallback);
            // The placement stored by showRewardedAd is itself sent as a second callback; an empty
            // placement skips it.
            if (!AppActivity.instance.rewardPlacement.isEmpty()) {
                AppActivity.instance.callBackToJS(AppActivity.instance.rewardPlacement);
            }
        }
    }

    /**
     * Same guards as the general request, with the ad floor switch checked first; a cached medium
     * ad simply returns. It is reached from the general load callback while the failure count
     * allows, or from a general request when the general slot is already full.
     */
    public void requestInterstitialMedium() {
        if (!AppActivity.instance.adFloorEnabled) {
            AppActivity.instance.logMessage("admob- requestInterstitialMedium remote_isAdFloorEnable not enable - return");
        } else if (interstitialMed != null) {
            AppActivity.instance.logMessage("admob- requestInterstitialMedium interstitialAd_MED not null");
        } else if (AppActivity.instance.iapWorking) {
            AppActivity.instance.logMessage("admob- requestInterstitialMedium isIAPWorking return");
        } else if (interstitialMedLoading) {
            AppActivity.instance.logMessage("admob- requestInterstitialMedium already loading return");
        } else {
            // Set before the hand-off for the same reason as in the general request; the catch
            // clears it again.
            interstitialMedLoading = true;
            AppActivity.instance.logMessage("admob- requestInterstitialMedium Interstitial Try To Load");
            try {
                AppActivity.instance.runOnUiThread(this::loadInterstitialMedium);
            } catch (Exception loadException) {
                interstitialMedLoading = false;
                Log.e("AdmobAds", "admob- requestInterstitialMedium Exception loadInterstitial-" + loadException);
            }
        }
    }

    /**
     * The result arrives in GeneralInterstitialLoadCallback, which clears interstitialGenLoading
     * on success and on failure.
     */
    private void loadInterstitialGeneral() {
        InterstitialAd.load(
                AppActivity.instance, "YOUR_INTERSTITIAL_GENERAL_AD_UNIT_ID",
                new AdRequest.Builder().build(), new GeneralInterstitialLoadCallback(this));
    }

    /**
     * MediumInterstitialLoadCallback clears interstitialMedLoading on both outcomes and raises the
     * failure count on a failed load.
     */
    private void loadInterstitialMedium() {
        InterstitialAd.load(
                AppActivity.instance, "YOUR_INTERSTITIAL_MEDIUM_AD_UNIT_ID",
                new AdRequest.Builder().build(), new MediumInterstitialLoadCallback(this));
    }

    /**
     * GeneralRewardedLoadCallback receives the result and clears rewardedVideoGenLoading on both
     * outcomes.
     */
    private void loadRewardedVideoGen() {
        RewardedAd.load(AppActivity.instance, "YOUR_REWARDED_VIDEO_GENERAL_AD_UNIT_ID", new AdRequest.Builder().build(), new GeneralRewardedLoadCallback(this));
    }

    /**
     * The guards mirror requestInterstitialMedium: floor switch, cached ad, purchase flag, load in
     * flight. It is called from GeneralRewardedLoadCallback after a general video loads.
     */
    void requestRewardedVideoMed() {
        if (!AppActivity.instance.adFloorEnabled) {
            AppActivity.instance.logMessage("admob- requestVideoRewardAd_MED: remote_isAdFloorEnable not enable - return");
        } else if (rewardedVideoMed != null) {
            AppActivity.instance.logMessage("admob- requestVideoRewardAd_MED not null - return");
        } else if (AppActivity.instance.iapWorking) {
            AppActivity.instance.logMessage("admob- requestVideoRewardAd_MED IAPWorking - return");
        } else if (rewardedVideoMedLoading) {
            AppActivity.instance.logMessage("admob- requestVideoRewardAd_MED already loading - return");
        } else {
            AppActivity.instance.logMessage("admob- requestVideoRewardAd_MED Try to load");
            // Set before posting so that overlapping requests see a load in flight; the catch
            // restores it if posting throws.
            rewardedVideoMedLoading = true;
            try {
                AppActivity.instance.runOnUiThread(this::loadRewardedVideoMed);
            } catch (Exception loadException) {
                rewardedVideoMedLoading = false;
                Log.e("AdmobAds", "admob- requestVideoRewardAd_MED Exc - " + loadException);
            }
        }
    }

    /**
     * MediumRewardedLoadCallback stores the ad, or counts the failure toward the retry limit.
     */
    private void loadRewardedVideoMed() {
        RewardedAd.load(AppActivity.instance, "YOUR_REWARDED_VIDEO_MEDIUM_AD_UNIT_ID", new AdRequest.Builder().build(), new MediumRewardedLoadCallback(this));
    }

    /**
     * A cached general rewarded interstitial passes straight on to the medium request, so each
     * call made after a show can refill the medium slot. The purchase and loading checks apply
     * only when the general slot is empty.
     */
    private void requestRewardedInterstitialGen() {
        if (rewardedInterstitialGen != null) {
            AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_GEN: not null - return");
            requestRewardedInterstitialMed();
        } else if (AppActivity.instance.iapWorking) {
            AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_GEN: IAPWorking - return");
        } else if (rewardedInterstitialGenLoading) {
            AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_GEN: already loading - return");
        } else {
            AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_GEN: Try to Load");
            // The loading flag prevents a duplicate load while the first one is pending; it is
            // cleared by GeneralRewardedInterstitialLoadCallback or by the catch below.
            rewardedInterstitialGenLoading = true;
            try {
                AppActivity.instance.runOnUiThread(this::loadRewardedInterstitialGen);
            } catch (Exception loadException) {
                rewardedInterstitialGenLoading = false;
                Log.e("AdmobAds", "admob- requestInterstitialRewardAd_GEN Exception - " + loadException);
            }
        }
    }

    /**
     * GeneralRewardedInterstitialLoadCallback receives the outcome; a failure there falls back to
     * the general rewarded video.
     */
    private void loadRewardedInterstitialGen() {
        RewardedInterstitialAd.load(AppActivity.instance, "YOUR_REWARDED_INTERSTITIAL_GENERAL_AD_UNIT_ID", new AdRequest.Builder().build(), new GeneralRewardedInterstitialLoadCallback(this));
    }

    /**
     * Needs adFloorEnabled. It is reached from a cached general rewarded interstitial or from its
     * load callback while rewardedInterstitialMedLoadFailures stays within retryCount.
     */
    public void requestRewardedInterstitialMed() {
        if (!AppActivity.instance.adFloorEnabled) {
            AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_MED: remote_isAdFloorEnable not enable - return");
        } else if (rewardedInterstitialMed != null) {
            AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_MED: not null - return");
        } else if (AppActivity.instance.iapWorking) {
            AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_MED IAPWorking - return");
        } else if (rewardedInterstitialMedLoading) {
            AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_MED: already loading - return");
        } else {
            AppActivity.instance.logMessage("admob- requestInterstitialRewardAd_MED: Try to Load");
            rewardedInterstitialMedLoading = true;
            try {
                AppActivity.instance.runOnUiThread(this::loadRewardedInterstitialMed);
            } catch (Exception loadException) {
                rewardedInterstitialMedLoading = false;
                Log.e("AdmobAds", "admob- requestInterstitialRewardAd_MED Exception - " + loadException);
            }
        }
    }

    /**
     * MediumRewardedInterstitialLoadCallback receives the outcome; a failure raises the failure
     * count and requests the general rewarded video.
     */
    private void loadRewardedInterstitialMed() {
        RewardedInterstitialAd.load(AppActivity.instance, "YOUR_REWARDED_INTERSTITIAL_MEDIUM_AD_UNIT_ID", new AdRequest.Builder().build(), new MediumRewardedInterstitialLoadCallback(this));
    }


    /**
     * The catch reports any exception thrown by runOnUiThread as a Firebase event, when enabled,
     * and logs it.
     */
    public void showInterstitial() {
        AppActivity.instance.logMessage("admob- showInterstitial: showInterstitial");
        try {
            AppActivity.instance.runOnUiThread(this::showInterstitialNow);
        } catch (Exception showException) {
            AppActivity.instance.sendFirebaseEventIfEnabled("showInterstitialAdmob-Exception", showException + "");
            Log.e("AdmobAds", "admob- Exception showInterstitial-" + showException);
        }
    }

    /**
     * Medium floor first, then general. gamePauseMusicCallback is sent just before the show. The
     * attached content callback later sends hideLoadingCallback when the ad appears; on dismissal
     * it starts the full-ad timer, sends fullAdSuccessCallback and reloads.
     */
    private void showInterstitialNow() {
        if (interstitialMed != null) {
            AppActivity.instance.logMessage("admob- showInterstitial: interstitialAd_MED");
            AppActivity.instance.callBackToJS(AppActivity.instance.gamePauseMusicCallback);
            interstitialMed.show(AppActivity.instance);
        } else if (interstitialGen != null) {
            AppActivity.instance.logMessage("admob- showInterstitial: interstitialAd_GEN");
            AppActivity.instance.callBackToJS(AppActivity.instance.gamePauseMusicCallback);
            interstitialGen.show(AppActivity.instance);
        } else {
            // With nothing cached, hideLoadingCallback is sent at once and a fresh load starts, so
            // this attempt produces no fullAdSuccessCallback.
            AppActivity.instance.callBackToJS(AppActivity.instance.hideLoadingCallback);
            requestInterstitialAd();
        }
    }

    /**
     * Picks the first cached ad in the order: medium rewarded interstitial, medium video, general
     * rewarded interstitial, general video. The content callback is attached before the show is
     * posted, so dismissal and failure handling are in place when the ad runs.
     */
    public void showRewardedAd(String rewardObj) {
        // Stored before an ad is picked so flushPendingReward can send it on dismissal; it is
        // overwritten even when no ad is available.
        AppActivity.instance.rewardPlacement = rewardObj;
        if (rewardedInterstitialMed != null) {
            AppActivity.instance.logMessage("admob- ShowReward: interstitialRewardedAd_MED");
            try {
                // On dismissal the slot is emptied before the follow-up requests, so they find it
                // free and can load into it, and any earned reward is delivered in between. A
                // failed show only clears the slot and starts no reload.
                rewardedInterstitialMed.setFullScreenContentCallback(new FullScreenContentCallback() {
@Override
                    public void onAdDismissedFullScreenContent() {
                        AppActivity.instance.logMessage("admob- ShowReward: interstitialRewardedAd_MED onAdDismissedFullScreenContent");
                        rewardedInterstitialMed = null;
                        flushPendingReward();
                        requestNextRewardedInterstitial();
                    }
@Override
                    public void onAdFailedToShowFullScreenContent(AdError adErr) {
                        rewardedInterstitialMed = null;
                    }
@Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
                // The show runs later on the UI thread, so showRewardedInterstitialMed checks the
                // slot again before using it.
                AppActivity.instance.runOnUiThread(this::showRewardedInterstitialMed);
            } catch (Exception showException) {
                AppActivity.instance.sendFirebaseEventIfEnabled("ShowRewardAdmob-Exc-interstitialRewardedAd_MED", showException + "");
                Log.e("AdmobAds", "admob- ShowReward: interstitialRewardedAd_MED Exc2 - " + showException);
            }
        } else if (rewardedVideoMed != null) {
            AppActivity.instance.logMessage("admob- ShowReward: mRewardedAd_MED");
            try {
                // Same dismissal and failure handling as the medium rewarded interstitial, with
                // the failure and show events also logged.
                rewardedVideoMed.setFullScreenContentCallback(new FullScreenContentCallback() {
@Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedVideoMed = null;
                        AppActivity.instance.logMessage("admob- ShowReward: mRewardedAd_MED onAdDismissedFullScreenContent");
                        flushPendingReward();
                        requestNextRewardedInterstitial();
                    }
@Override
                    public void onAdFailedToShowFullScreenContent(AdError adErr) {
                        AppActivity.instance.logMessage("admob- ShowReward: mRewardedAd_MED onAdFailedToShowFullScreenContent-" + adErr);
                        rewardedVideoMed = null;
                    }
@Override
                    public void onAdShowedFullScreenContent() {
                        AppActivity.instance.logMessage("admob- ShowReward: mRewardedAd_MED onAdShowedFullScreenContent");
                    }
                });
                AppActivity.instance.runOnUiThread(this::showRewardedVideoMed);
            } catch (Exception showException) {
                AppActivity.instance.sendFirebaseEventIfEnabled("ShowRewardAdmob-Exc-mRewardedAd_MED", showException + "");
                Log.e("AdmobAds", "admob- ShowReward: mRewardedAd_MED Exc2 - " + showException);
            }
        } else if (rewardedInterstitialGen != null) {
            AppActivity.instance.logMessage("admob- ShowReward: interstitialRewardedAd_GEN");
            try {
                // Same handling as the medium rewarded interstitial, for the general slot.
                rewardedInterstitialGen.setFullScreenContentCallback(new FullScreenContentCallback() {
@Override
                    public void onAdDismissedFullScreenContent() {
                        AppActivity.instance.logMessage("admob- ShowReward: interstitialRewardedAd_GEN onAdDismissedFullScreenContent");
                        rewardedInterstitialGen = null;
                        flushPendingReward();
                        requestNextRewardedInterstitial();
                    }
@Override
                    public void onAdFailedToShowFullScreenContent(AdError adErr) {
                        rewardedInterstitialGen = null;
                    }
@Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
                AppActivity.instance.runOnUiThread(this::showRewardedInterstitialGen);
            } catch (Exception showException) {
                AppActivity.instance.sendFirebaseEventIfEnabled("ShowRewardAdmob-Exc-interstitialRewardedAd_GEN", showException + "");
                Log.e("AdmobAds", "admob- ShowReward: interstitialRewardedAd_GEN Exc2 - " + showException);
            }
        } else if (rewardedVideoGen != null) {
            AppActivity.instance.logMessage("admob- ShowReward: mRewardedAd_GEN");
            try {
                // Same handling as the medium video, for the general slot.
                rewardedVideoGen.setFullScreenContentCallback(new FullScreenContentCallback() {
@Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedVideoGen = null;
                        AppActivity.instance.logMessage("admob- ShowReward: mRewardedAd_GEN onAdDismissedFullScreenContent");
                        flushPendingReward();
                        requestNextRewardedInterstitial();
                    }
@Override
                    public void onAdFailedToShowFullScreenContent(AdError adErr) {
                        AppActivity.instance.logMessage("admob- ShowReward: mRewardedAd_GEN onAdFailedToShowFullScreenContent-" + adErr);
                        rewardedVideoGen = null;
                    }
@Override
                    public void onAdShowedFullScreenContent() {
                        AppActivity.instance.logMessage("admob- ShowReward: mRewardedAd_GEN onAdShowedFullScreenContent");
                    }
                });
                AppActivity.instance.runOnUiThread(this::showRewardedVideoGen);
            } catch (Exception showException) {
                AppActivity.instance.sendFirebaseEventIfEnabled("ShowRewardAdmob-Exc-mRewardedAd_GEN", showException + "");
                Log.e("AdmobAds", "admob- ShowReward: mRewardedAd_GEN Exc2 - " + showException);
            }
        } else {
            // No ad is cached: the player gets a toast and the rewarded chain restarts, so a later
            // call may find an ad.
            AppActivity.instance.showToastMessage("Video Ad Not Available, Try After Sometime!");
            requestNextRewardedInterstitial();
        }
    }

    /**
     * The slot is checked again because the method runs after the post. rewardEarned is reset
     * before each show so that only this ad's listener can set it before its dismissal.
     */
    private void showRewardedInterstitialGen() {
        try {
            if (rewardedInterstitialGen != null) {
                rewardEarned = false;
                AppActivity.instance.callBackToJS(AppActivity.instance.gamePauseMusicCallback);
                rewardedInterstitialGen.show(AppActivity.instance, this::onRewardedInterstitialGenEarned);
            } else {
                AppActivity.instance.logMessage("admob- ShowReward: interstitialRewardedAd_GEN not ready");
            }
        } catch (Exception showException) {
            Log.e("AdmobAds", "admob- ShowReward: interstitialRewardedAd_GEN Exc - " + showException);
        }
    }

    /**
     * Only records the reward; the payout waits for the dismissal handler and flushPendingReward.
     * The RewardItem's amount and type are not read.
     */
    private void onRewardedInterstitialGenEarned(RewardItem adRwd) {
        rewardEarned = true;
        AppActivity.instance.logMessage("admob- ShowReward: interstitialRewardedAd_GEN onUserEarnedReward");
    }

    /**
     * Same order as the rewarded interstitial show: reset the flag, send gamePauseMusicCallback,
     * then show with the reward listener. The catch logs an exception thrown by show.
     */
    private void showRewardedVideoGen() {
        try {
            rewardEarned = false;
            AppActivity.instance.callBackToJS(AppActivity.instance.gamePauseMusicCallback);
            rewardedVideoGen.show(AppActivity.instance, this::onRewardedVideoGenEarned);
        } catch (Exception showException) {
            Log.e("AdmobAds", "admob- ShowReward: mRewardedAd_GEN Exc - " + showException);
        }
    }

    /**
     * Records the general video reward for delivery on dismissal.
     */
    private void onRewardedVideoGenEarned(RewardItem adRwd) {
        rewardEarned = true;
        AppActivity.instance.logMessage("admob- ShowReward: mRewardedAd_GEN onUserEarnedReward");
    }

    /**
     * Mirrors showRewardedInterstitialGen for the medium slot, including the second slot check
     * made on the UI thread.
     */
    private void showRewardedInterstitialMed() {
        try {
            if (rewardedInterstitialMed != null) {
                rewardEarned = false;
                AppActivity.instance.callBackToJS(AppActivity.instance.gamePauseMusicCallback);
                rewardedInterstitialMed.show(AppActivity.instance, this::onRewardedInterstitialMedEarned);
            } else {
                AppActivity.instance.logMessage("admob- ShowReward: interstitialRewardedAd_MED not ready");
            }
        } catch (Exception showException) {
            Log.e("AdmobAds", "admob- ShowReward: interstitialRewardedAd_MED Exc - " + showException);
        }
    }

    /**
     * Records the medium rewarded interstitial reward for delivery on dismissal.
     */
    private void onRewardedInterstitialMedEarned(RewardItem adRwd) {
        rewardEarned = true;
        AppActivity.instance.logMessage("admob- ShowReward: interstitialRewardedAd_MED onUserEarnedReward");
    }

    /**
     * Mirrors showRewardedVideoGen for the medium video slot.
     */
    private void showRewardedVideoMed() {
        try {
            rewardEarned = false;
            AppActivity.instance.callBackToJS(AppActivity.instance.gamePauseMusicCallback);
            rewardedVideoMed.show(AppActivity.instance, this::onRewardedVideoMedEarned);
        } catch (Exception showException) {
            Log.e("AdmobAds", "admob- ShowReward: mRewardedAd_MED Exc - " + showException);
        }
    }

    /**
     * Records the medium video reward for delivery on dismissal.
     */
    private void onRewardedVideoMedEarned(RewardItem adRwd) {
        rewardEarned = true;
        AppActivity.instance.logMessage("admob- ShowReward: mRewardedAd_MED onUserEarnedReward");
    }

    /**
     * True exactly when showInterstitialNow would show an ad rather than fall back to a reload.
     */
    public boolean hasInterstitialAd() {
        return interstitialMed != null || interstitialGen != null;
    }

    /**
     * True while either interstitial load is pending between its request and its load callback.
     */
    public boolean isInterstitialLoading() {
        return interstitialGenLoading || interstitialMedLoading;
    }

    public boolean hasInterstitialMed() {
        return interstitialMed != null;
    }

    /**
     * Covers the two slots that showRewardedAd tries first.
     */
    public boolean hasMedRewardedAd() {
        return rewardedInterstitialMed != null || rewardedVideoMed != null;
    }

    /**
     * True exactly when showRewardedAd would show an ad instead of the toast.
     */
    public boolean hasAnyRewardedAd() {
        return rewardedInterstitialMed != null || rewardedVideoMed != null
                || rewardedInterstitialGen != null || rewardedVideoGen != null;
    }

    /**
     * Covers only the two video slots; the rewarded interstitial loading flags are not included.
     */
    public boolean isRewardedVideoLoading() {
        return rewardedVideoGenLoading || rewardedVideoMedLoading;
    }

    /**
     * Entry point used after each interstitial dismissal or failed show, and when a show finds
     * nothing cached.
     */
    public void requestInterstitialAd() {
        AppActivity.instance.logMessage("admob- InterstitialAd load Call");
        requestInterstitialGeneral();
    }

    /**
     * Reached from the rewarded interstitial load callbacks on failure. As a general slot it has
     * no ad floor check, and a successful load leads to requestRewardedVideoMed.
     */
    void requestRewardedVideoGen() {
        if (rewardedVideoGen != null) {
            AppActivity.instance.logMessage("admob- requestVideoRewardAd_GEN not null - return");
        } else if (AppActivity.instance.iapWorking) {
            AppActivity.instance.logMessage("admob- requestVideoRewardAd_GEN IAPWorking - return");
        } else if (rewardedVideoGenLoading) {
            AppActivity.instance.logMessage("admob- requestVideoRewardAd_GEN already loading - return");
        } else {
            AppActivity.instance.logMessage("admob- requestVideoRewardAd_GEN Try to load");
            rewardedVideoGenLoading = true;
            try {
                AppActivity.instance.runOnUiThread(this::loadRewardedVideoGen);
            } catch (Exception loadException) {
                rewardedVideoGenLoading = false;
                Log.e("AdmobAds", "admob- requestVideoRewardAd_GEN Exc - " + loadException);
            }
        }
    }
}
