// Stand-in for Google Mobile Ads, which fetches ads from an ad server and shows them: not the real
// SDK, only what its three full-screen ad kinds do alike here. A load answers on the main looper
// with a new ad, or with no fill for an ad unit id that a test named in failLoads. A show answers
// on the main looper: shown, then the reward for the rewarded kinds, then dismissed, as when a
// player watches to the end and closes the ad. An ad object shown a second time fails to show.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

public abstract class FullScreenAd {
    private static final Set<String> noFillAdUnitIds = new HashSet<>();
    private FullScreenContentCallback contentCallback;
    private boolean shown = false;

    /** For tests only: loads of these ad unit ids fail with no fill from now on, all others fill. */
    public static void failLoads(String... adUnitIds) {
        noFillAdUnitIds.clear();
        noFillAdUnitIds.addAll(Arrays.asList(adUnitIds));
    }

    protected static <AdT> void loadAd(String adUnitId, AdLoadCallback<AdT> loadCallback, Supplier<AdT> newAd) {
        boolean noFill = noFillAdUnitIds.contains(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill for " + adUnitId));
            } else {
                loadCallback.onAdLoaded(newAd.get());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    protected void present(OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = contentCallback != null ? contentCallback : new FullScreenContentCallback() {};
            if (shown) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            shown = true;
            callback.onAdShowedFullScreenContent();
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {});
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
