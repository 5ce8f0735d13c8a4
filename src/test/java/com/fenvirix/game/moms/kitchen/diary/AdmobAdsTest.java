/*
 * Runs AdmobAds inside a real AppActivity start under Robolectric. AppActivityTest.start makes the
 * named ad units fail to load, idle runs the queued load and show callbacks on the main looper,
 * and scripts lists the JavaScript calls that reached the game. Each ad kind has a general and a
 * medium unit. The tests check that the medium unit is loaded only after the general one, that
 * failed rewarded interstitials fall back to rewarded videos, how medium failures are counted, and
 * in what order the game's callbacks arrive.
 */
package com.fenvirix.game.moms.kitchen.diary;

import static com.fenvirix.game.moms.kitchen.diary.AppActivityTest.idle;
import static com.fenvirix.game.moms.kitchen.diary.AppActivityTest.scripts;
import static com.fenvirix.game.moms.kitchen.diary.AppActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Jobs 1 to 5: the ads that AppActivity's start preloads, shown as the game asks. */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {
    /**
     * Unit ids handed to start so that loads of that unit fail; a test's outcome depends on each
     * matching the id AdmobAds loads.
     */
    static final String INTERSTITIAL_GEN = "YOUR_INTERSTITIAL_GENERAL_AD_UNIT_ID";
    static final String INTERSTITIAL_MED = "YOUR_INTERSTITIAL_MEDIUM_AD_UNIT_ID";
    static final String REWARDED_INTERSTITIAL_GEN = "YOUR_REWARDED_INTERSTITIAL_GENERAL_AD_UNIT_ID";
    static final String REWARDED_INTERSTITIAL_MED = "YOUR_REWARDED_INTERSTITIAL_MEDIUM_AD_UNIT_ID";
    static final String REWARDED_VIDEO_GEN = "YOUR_REWARDED_VIDEO_GENERAL_AD_UNIT_ID";
    static final String REWARDED_VIDEO_MED = "YOUR_REWARDED_VIDEO_MEDIUM_AD_UNIT_ID";

    /**
     * The billing store keeps owned purchases for the whole process, so each test starts again
     * from none.
     */
    @Before
    public void firstStart() {
        BillingClient.resetStore();
    }

    @Test
    public void mediumInterstitialLoadsOnlyAfterGeneral() {
        AdmobAds ads = start(INTERSTITIAL_GEN).admobAds;
        // Because the general load failed at start, no medium load was requested and nothing is
        // still loading.
        assertFalse(ads.hasInterstitialAd());
        assertFalse(ads.isInterstitialLoading());

        // With no ids, no unit fails any longer, so the retry below loads the general ad and then
        // the medium one.
        FullScreenAd.failLoads();
        ads.requestInterstitialAd();
        idle();

        assertNotNull(ads.interstitialGen);
        assertTrue(ads.hasInterstitialMed());
    }

    @Test
    public void mediumInterstitialFailuresStopMediumLoadsPastRetryCount() {
        AppActivity activity = start(INTERSTITIAL_MED);
        // The one failed medium load at start counts once and leaves no medium ad.
        assertEquals(1, activity.interstitialMedLoadFailures);
        assertFalse(activity.admobAds.hasInterstitialMed());

        // 3 + 1 = 4 passes retryCount, so showInterstitial loads only the general ad, keeps the
        // counter at 4 and logs the retry-over event.
        activity.interstitialMedLoadFailures = activity.retryCount + 1;
        activity.admobAds.showInterstitial();
        idle();

        assertNotNull(activity.admobAds.interstitialGen);
        assertEquals(activity.retryCount + 1, activity.interstitialMedLoadFailures);
        assertTrue(FirebaseAnalytics.loggedEvents.stream().anyMatch(event -> event.startsWith("admobInterMEDRetryOver ")));
    }

    @Test
    public void loadsAreSkippedWhileIapWorking() {
        AppActivity activity = start();
        activity.iapWorking = true;

        activity.admobAds.showInterstitial();
        // An empty placement still asks for a rewarded ad; loads stay off because iapWorking is
        // set.
        activity.admobAds.showRewardedAd("");
        idle();

        assertFalse(activity.admobAds.hasInterstitialMed());
        assertFalse(activity.admobAds.hasMedRewardedAd());
        assertFalse(activity.admobAds.isInterstitialLoading());
    }

    @Test
    public void showInterstitialShowsMediumFirstAndReportsDismiss() {
        AdmobAds ads = start().admobAds;
        InterstitialAd general = ads.interstitialGen;
        InterstitialAd medium = ads.interstitialMed;
        // Clears the start's scripts so only the calls made by this show are compared.
        scripts().clear();

        ads.showInterstitial();
        idle();

        // The medium ad is shown first: music pauses, loading hides, success is reported, the
        // general ad is left cached and a fresh medium ad replaces the shown one.
        assertEquals(Arrays.asList("onPauseMusic();", "onHideLoading();", "onFullAdSuccess();"), scripts());
        assertSame(general, ads.interstitialGen);
        assertNotNull(ads.interstitialMed);
        assertNotSame(medium, ads.interstitialMed);

        // Advancing the clock by the full wait fires the posted timer as the fourth script.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppActivity.FULL_AD_WAIT_MILLIS));
        assertEquals("onFullAdTimerEnd();", scripts().get(3));
    }

    @Test
    public void showInterstitialWithNoneReadyHidesLoadingAndLoads() {
        AdmobAds ads = start(INTERSTITIAL_GEN, INTERSTITIAL_MED).admobAds;
        scripts().clear();

        // With both units failing nothing can be shown; checked before idle, so a reload is still
        // in progress.
        ads.showInterstitial();

        assertEquals(Collections.singletonList("onHideLoading();"), scripts());
        assertTrue(ads.isInterstitialLoading());
    }

    @Test
    public void rewardedInterstitialsLoadGeneralThenMedium() {
        AdmobAds ads = start().admobAds;

        // Both rewarded interstitials loaded, so no rewarded video was ever requested.
        assertNotNull(ads.rewardedInterstitialGen);
        assertNotNull(ads.rewardedInterstitialMed);
        assertNull(ads.rewardedVideoGen);
        assertNull(ads.rewardedVideoMed);
    }

    @Test
    public void failedRewardedInterstitialsFallBackToVideos() {
        // When the general rewarded interstitial fails, its medium unit is not tried and both
        // videos are loaded instead.
        AdmobAds ads = start(REWARDED_INTERSTITIAL_GEN).admobAds;
        assertNull(ads.rewardedInterstitialMed);
        assertNotNull(ads.rewardedVideoGen);
        assertNotNull(ads.rewardedVideoMed);

        // When only the medium unit fails, the failure is counted once and the videos load as
        // well.
        AppActivity activity = start(REWARDED_INTERSTITIAL_MED);
        assertNotNull(activity.admobAds.rewardedInterstitialGen);
        assertEquals(1, activity.rewardedInterstitialMedLoadFailures);
        assertNotNull(activity.admobAds.rewardedVideoGen);
        assertNotNull(activity.admobAds.rewardedVideoMed);
    }

    @Test
    public void rewardReachesGameOnlyAfterAdClosed() {
        AdmobAds ads = start().admobAds;
        RewardedInterstitialAd general = ads.rewardedInterstitialGen;
        scripts().clear();

        ads.showRewardedAd("onRewardCoins");
        // Before idle only the music pause has run; the reward and the placement callback wait for
        // the ad to close.
        assertEquals(Collections.singletonList("onPauseMusic();"), scripts());

        idle();
        assertEquals(Arrays.asList("onPauseMusic();", "onAdReward();", "onRewardCoins();"), scripts());
        // The general ad is unused, which shows that the medium one was shown.
        assertSame(general, ads.rewardedInterstitialGen);
    }

    @Test
    public void mediumVideoComesBeforeGeneralAdsAndEmptyPlacementSendsOnlyReward() {
        // A failed medium rewarded interstitial makes the videos load; showing then picks the
        // medium video before either general ad.
        AdmobAds ads = start(REWARDED_INTERSTITIAL_MED).admobAds;
        RewardedInterstitialAd generalInterstitial = ads.rewardedInterstitialGen;
        RewardedAd generalVideo = ads.rewardedVideoGen;
        scripts().clear();

        ads.showRewardedAd("");
        idle();

        // An empty placement adds no call after "onAdReward();".
        assertEquals(Arrays.asList("onPauseMusic();", "onAdReward();"), scripts());
        assertNull(ads.rewardedVideoMed);
        assertSame(generalInterstitial, ads.rewardedInterstitialGen);
        assertSame(generalVideo, ads.rewardedVideoGen);
    }

    @Test
    public void rewardedAdShownTwiceBeforeItClosesPaysOnce() {
        AdmobAds ads = start().admobAds;
        scripts().clear();

        ads.showRewardedAd("onRewardCoins");
        // The second request comes before the first ad closes and must not pay a second reward.
        ads.showRewardedAd("onRewardCoins");
        idle();

        assertEquals(1, Collections.frequency(scripts(), "onAdReward();"));
    }

    @Test
    public void noRewardedAdReadyTellsPlayerAndRefills() {
        // With all four rewarded units failing, a toast is shown, a general rewarded interstitial
        // load starts and nothing reaches the game.
        AdmobAds ads = start(REWARDED_INTERSTITIAL_GEN, REWARDED_INTERSTITIAL_MED, REWARDED_VIDEO_GEN, REWARDED_VIDEO_MED).admobAds;
        scripts().clear();

        ads.showRewardedAd("onRewardCoins");

        assertEquals("Video Ad Not Available, Try After Sometime!", ShadowToast.getTextOfLatestToast());
        assertTrue(ads.rewardedInterstitialGenLoading);
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void readinessAnswersFromCachedAdsAndLoadingFlags() {
        // General units fail at start, so nothing is cached; interstitial and rewarded video
        // loading flags report true until the looper runs.
        AdmobAds ads = start(INTERSTITIAL_GEN, REWARDED_INTERSTITIAL_GEN, REWARDED_VIDEO_GEN).admobAds;
        assertFalse(ads.hasInterstitialAd());
        assertFalse(ads.hasAnyRewardedAd());

        FullScreenAd.failLoads();
        ads.requestInterstitialAd();
        // Loads the general video and then the medium video, which is what makes hasMedRewardedAd
        // true after idle.
        ads.requestRewardedVideoGen();
        assertTrue(ads.isInterstitialLoading());
        assertTrue(ads.isRewardedVideoLoading());

        idle();
        assertFalse(ads.isInterstitialLoading());
        assertFalse(ads.isRewardedVideoLoading());
        assertTrue(ads.hasInterstitialAd());
        assertTrue(ads.hasInterstitialMed());
        assertTrue(ads.hasMedRewardedAd());
        assertTrue(ads.hasAnyRewardedAd());
    }
}
