/*
 * Starts the game's native side. onCreate stores the activity in both static fields, builds the
 * AdmobAds and playBilling objects, and calls setupIAP before requesting the first interstitial
 * and rewarded interstitial. Every result reaches the game as a JavaScript call string built by
 * callBackToJsArgs and run by the Cocos2dx bridge. Analytics go to Firebase with string
 * parameters. The remaining fields hold callback names, product ids, the retry limit, medium
 * failure counters and the iapWorking flag, which the ads and billing objects read and change.
 */
package com.fenvirix.game.moms.kitchen.diary;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * The program's start. It creates the ads and billing objects that the game calls, sets up billing
 * and preloads ads, and hands every result back to the game's JavaScript.
 */
public class AppActivity extends Activity {
    // Both names point at the running activity: the ads code reads one, the billing code the other.
    public static AppActivity instance;
    public static AppActivity activeInstance;

    public AdmobAds admobAds;
    public playBilling billing;

    /**
     * True while a purchase flow runs: PlayBillingTest sees it true right after purchaseInApp and
     * false once the flow answers. AdmobAdsTest shows that ad loads are skipped while it is set.
     */
    boolean iapWorking = false;
    boolean adFloorEnabled = true;
    /**
     * Limit on failed medium loads: once a counter below passes it (for example 4 > 3), medium
     * loads stop and an event carrying retryOverDetail is logged.
     */
    int retryCount = 3;
    /**
     * Each counter starts at 0 and counts failed loads of its medium ad unit; one failure at start
     * leaves it at 1.
     */
    int interstitialMedLoadFailures = 0;
    int rewardedInterstitialMedLoadFailures = 0;
    int rewardedVideoMedLoadFailures = 0;
    String retryOverDetail = "medium floor failures passed retryCount";
    boolean sdkReady = false;
    String rewardPlacement = "";

    /**
     * Names of game functions that callBackToJS turns into calls such as "onAdReward();".
     */
    String adRewardCallback = "onAdReward";
    String gamePauseMusicCallback = "onPauseMusic";
    String hideLoadingCallback = "onHideLoading";
    String fullAdSuccessCallback = "onFullAdSuccess";
    String priceCallbackName = "onPricesLoaded";

    String removeAdsProductId = "remove_ads";
    String premiumProductId = "premium";
    /**
     * The price string sent to the game follows this order, e.g.
     * "remove_ads=coins_small=coins_large=".
     */
    ArrayList<String> inAppProductIds = new ArrayList<>(Arrays.asList("remove_ads", "coins_small", "coins_large"));
    ArrayList<String> subscriptionGroupIds = new ArrayList<>(Arrays.asList("premium_pass"));
    ArrayList<String> subscriptionProductIds = new ArrayList<>(Arrays.asList("premium_weekly", "premium_monthly"));

    // How long the game waits after a dismissed interstitial before it may show the next one.
    static final long FULL_AD_WAIT_MILLIS = 30000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        activeInstance = this;
        admobAds = new AdmobAds();
        billing = new playBilling();
        // Billing setup starts before the ad requests; all their answers arrive later on the main
        // looper.
        billing.setupIAP();
        admobAds.requestInterstitialAd();
        admobAds.requestNextRewardedInterstitial();
    }

    void logMessage(String message) {
        Log.d("AppActivity", message);
    }

    void showToastMessage(String message) {
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    void callBackToJS(String functionName) {
        callBackToJsArgs(functionName, new String[0]);
    }

    void callBackToJsArgs(String functionName, String[] args) {
        // Each argument is wrapped in single quotes and the arguments are joined by commas, so
        // {"a","b"} gives "f('a','b');" and no arguments give "f();".
        String quotedArgs = Arrays.stream(args).map(arg -> "'" + arg + "'").collect(Collectors.joining(","));
        Cocos2dxJavascriptJavaBridge.evalString(functionName + "(" + quotedArgs + ");");
    }

    void sendCustomEvent(String eventName, String detail) {
        Bundle params = new Bundle();
        params.putString("detail", detail);
        FirebaseAnalytics.getInstance(this).logEvent(eventName, params);
    }

    /**
     * Makes no check of its own; every call is passed straight to sendCustomEvent.
     */
    void sendFirebaseEventIfEnabled(String eventName, String detail) {
        sendCustomEvent(eventName, detail);
    }

    /**
     * Price goes in as the store's formatted string, e.g. currency "USD" and price "$0.99".
     */
    void logFirebasePurchase(String cc, String itemType, String itemId, String price) {
        Bundle params = new Bundle();
        params.putString("currency", cc);
        params.putString("item_category", itemType);
        params.putString("item_id", itemId);
        params.putString("price", price);
        FirebaseAnalytics.getInstance(this).logEvent("purchase", params);
    }

    void startFullAdTimer() {
        // Posted to the main looper, so the game hears "onFullAdTimerEnd();" 30000 ms after this
        // call.
        new Handler(Looper.getMainLooper()).postDelayed(() -> callBackToJS("onFullAdTimerEnd"), FULL_AD_WAIT_MILLIS);
    }

    void onAdPurchaseSuccess() {
        callBackToJS("onRemoveAdsPurchased");
    }

    void onSubscriptionSuccess() {
        callBackToJS("onSubscriptionActive");
    }

    void onPurchaseCallback(String productId) {
        callBackToJsArgs("onPurchaseSuccess", new String[]{productId});
    }
}
