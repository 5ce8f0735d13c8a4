package com.fenvirix.game.moms.kitchen.diary;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.FullScreenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start, as Android launches it: billing set up, prices sent to the game and ads preloaded. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /** A store that owns nothing and answers unpaid, as at a first start. */
    @Before
    public void firstStart() {
        BillingClient.resetStore();
    }

    /** Launches AppActivity, with loads of the given ad unit ids failing, and lets its start run. */
    static AppActivity start(String... noFillAdUnitIds) {
        // Set before the activity is built, so the loads its start makes already see the failures.
        FullScreenAd.failLoads(noFillAdUnitIds);
        // Cleared so a test sees only what this start sent.
        scripts().clear();
        FirebaseAnalytics.loggedEvents.clear();
        // setup() runs onCreate through onResume; the posted billing and ad answers wait for
        // idle().
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs everything now due on the main looper; delayed posts such as the next-ad timer
        // still wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts that reached the game. */
    static List<String> scripts() {
        return Cocos2dxJavascriptJavaBridge.evaluatedScripts;
    }

    @Test
    public void startSetsUpBillingAndPreloadsAds() {
        AppActivity activity = start();

        assertSame(activity, AppActivity.instance);
        assertSame(activity, AppActivity.activeInstance);
        assertTrue(activity.billing.billingClient.isReady());
        assertTrue(scripts().contains("onPricesLoaded('remove_ads=coins_small=coins_large=','$2.99=$0.99=$4.99=');"));
        assertTrue(activity.admobAds.hasInterstitialMed());
        assertTrue(activity.admobAds.hasMedRewardedAd());
    }
}
