// Stand-in for Google Mobile Ads' reward item (see FullScreenAd). The project reads nothing of it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
