/*
 * Handles the full-screen events of the medium interstitial in the same way as the general one,
 * but for the medium slot. Dismissal or a failed show empties the slot and requests a new
 * interstitial. Dismissal also starts the full-ad timer and sends fullAdSuccessCallback, and a
 * shown ad sets sdkReady and sends hideLoadingCallback.
 */
package com.fenvirix.game.moms.kitchen.diary;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class MediumInterstitialContentCallback extends FullScreenContentCallback {
private final MediumInterstitialLoadCallback loadCallback;

MediumInterstitialContentCallback(MediumInterstitialLoadCallback loadCallback) {
this.loadCallback = loadCallback;
}

@Override
public void onAdDismissedFullScreenContent() {
loadCallback.owner.interstitialMed = null;
AppActivity.instance.logMessage("admob- requestInterstitialMedium The ad was dismissed.");
AppActivity.instance.startFullAdTimer();
AppActivity.instance.callBackToJS(AppActivity.instance.fullAdSuccessCallback);
// The new request starts at the general slot; if a general ad is still cached, it forwards
// straight to the medium request and refills the slot just cleared.
loadCallback.owner.requestInterstitialAd();
}

@Override
public void onAdFailedToShowFullScreenContent(AdError adErr) {
loadCallback.owner.interstitialMed = null;
AppActivity.instance.logMessage("admob- requestInterstitialMedium The ad failed to show.");
AppActivity.instance.callBackToJS(AppActivity.instance.hideLoadingCallback);
loadCallback.owner.requestInterstitialAd();
}

@Override
public void onAdShowedFullScreenContent() {
AppActivity.instance.logMessage("admob- requestInterstitialMedium The ad was shown.");
AppActivity.instance.sdkReady = true;
AppActivity.instance.callBackToJS(AppActivity.instance.hideLoadingCallback);
}
}
