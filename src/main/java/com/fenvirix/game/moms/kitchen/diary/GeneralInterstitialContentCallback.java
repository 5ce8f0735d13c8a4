/*
 * Handles the full-screen events of the general interstitial and reaches AdmobAds through the load
 * callback's owner field. Dismissal and a failed show both empty the general slot and request a
 * new interstitial. Only dismissal starts the full-ad timer and sends fullAdSuccessCallback, while
 * a shown ad sets sdkReady and sends hideLoadingCallback.
 */
package com.fenvirix.game.moms.kitchen.diary;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class GeneralInterstitialContentCallback extends FullScreenContentCallback {
private final GeneralInterstitialLoadCallback loadCallback;

GeneralInterstitialContentCallback(GeneralInterstitialLoadCallback loadCallback) {
this.loadCallback = loadCallback;
}

@Override
public void onAdDismissedFullScreenContent() {
// Cleared before requestInterstitialAd so the general request sees an empty slot and loads,
// instead of forwarding to the medium request.
loadCallback.owner.interstitialGen = null;
AppActivity.instance.logMessage("admob- requestInterstitialGeneral The ad was dismissed.");
AppActivity.instance.startFullAdTimer();
AppActivity.instance.callBackToJS(AppActivity.instance.fullAdSuccessCallback);
loadCallback.owner.requestInterstitialAd();
}

@Override
public void onAdFailedToShowFullScreenContent(AdError adErr) {
loadCallback.owner.interstitialGen = null;
AppActivity.instance.logMessage("admob- requestInterstitialGeneral The ad failed to show.");
AppActivity.instance.callBackToJS(AppActivity.instance.hideLoadingCallback);
loadCallback.owner.requestInterstitialAd();
}

@Override
public void onAdShowedFullScreenContent() {
AppActivity.instance.logMessage("admob- The ad was shown.");
AppActivity.instance.sdkReady = true;
AppActivity.instance.callBackToJS(AppActivity.instance.hideLoadingCallback);
}
}
