/*
 * Wraps the Google Play Billing client for a host activity reached through
 * AppActivity.activeInstance, which connects, restores owned purchases, loads product details and
 * launches purchase flows. After setupIAP builds the client and the connection succeeds, owned
 * purchases are replayed and in-app and subscription details are fetched. Their ids and prices are
 * sent to a JS callback as '='-joined strings. purchaseInApp launches a flow and sets the shared
 * iapWorking flag, which blocks further launches until an update, acknowledge or consume callback
 * clears it. Remove-ads and premium purchases are acknowledged and other purchases are recorded in
 * pendingPurchases and consumed, with success callbacks, a toast and an analytics log running once
 * Play reports the result.
 */
package com.fenvirix.game.moms.kitchen.diary;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Receives purchase updates itself because setUpBillingClient registers this object as the
 * client's listener. All UI, game callbacks and shared flags live on AppActivity.activeInstance,
 * which every method dereferences, so it must be set before any of them runs.
 */
public class playBilling extends Activity implements PurchasesUpdatedListener {
    /**
     * Null until setUpBillingClient runs; purchaseInApp uses that null to decide between building
     * a client and just re-querying products.
     */
    BillingClient billingClient;

    /**
     * Filled only by the product-details callbacks. inAppProducts being null is how purchaseInApp
     * tells that details never arrived, and both lists are later searched by product id to title
     * toasts and price analytics events.
     */
    List<ProductDetails> inAppProducts,
            subscriptionProducts;

    String logTag= "AppActivity playB";
    /**
     * Consumable purchases waiting for their consume result, keyed by the first product id.
     * handleConsumeResult finds the entry by purchase token, so a second purchase of the same
     * product replaces the earlier entry here.
     */
    Map<String, Purchase> pendingPurchases = new HashMap<>();

    /**
     * Play calls this when a launched flow ends. Only purchases in the PURCHASED state are acted
     * on, so pending ones are skipped. The remove-ads product and premium products are
     * acknowledged so they stay owned, while everything else is recorded and consumed so it can be
     * bought again.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        try {
            AppActivity.activeInstance.logMessage("playBilling- onPurchasesUpdated"+billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
            {
                for (Purchase purchase : purchases)
                {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                    {
                        // Only the first product id of each purchase is inspected. The premium
                        // test is a substring match, so an id such as 'x_premium_monthly' passes
                        // when premiumProductId is 'premium'.
                        if(purchase.getProducts().get(0).equals(AppActivity.activeInstance.removeAdsProductId) || purchase.getProducts().get(0).contains(AppActivity.activeInstance.premiumProductId))
                        {
                            acknowledgePurchase(purchase);
                        }
                        else {
                            // Recorded before consuming so handleConsumeResult can map the
                            // returned token back to this product id.
                            pendingPurchases.put(purchase.getProducts().get(0), purchase);
                            handlePurchase(purchase);
                        }
                        AppActivity.activeInstance.logMessage("playBilling- onPurchasesUpdated Ok");
                    }
                }
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR)
            {
                AppActivity.activeInstance.logMessage("playBilling- onPurchasesUpdated USER_CANCELED");
                AppActivity.activeInstance.iapWorking = false;
            }
            else
            {
                AppActivity.activeInstance.iapWorking = false;
                AppActivity.activeInstance.logMessage("playBilling- onPurchasesUpdated Else");
            }
        } catch (Exception e) {
            Log.e(logTag,"playBilling- Exception onPurchasesUpdated-"+e);
        }
    }

    /**
     * Starts a Play purchase flow for an in-app product id or a subscription base plan id. It
     * checks that details are loaded and no flow is running, then looks the id up among in-app
     * products and, failing that, among subscriptions. Unknown ids return silently, and exceptions
     * are logged and swallowed.
     */
    public  void purchaseInApp(String productEntitlementId) {
        AppActivity.activeInstance.logMessage("playBilling- PurchaseInApp: "+productEntitlementId);
        try {
            // No details yet means either the client was never built or the details query has not
            // returned or failed. This call kicks off setup or a re-query and returns, so the
            // caller must call again once details arrive.
            if(inAppProducts==null)
            {
                AppActivity.activeInstance.showToastMessage("playBilling- Unidentified Error! Please try again later.");
                if(billingClient == null){
                    setUpBillingClient();
                }else{
                    queryInAppProducts(AppActivity.activeInstance.inAppProductIds);
                    querySubscriptionProducts(AppActivity.activeInstance.subscriptionGroupIds);
                }
                return;
            }

            // The lock is raised after each launch and cleared by the result callbacks, which
            // prevents a second flow while one is in progress.
            if(AppActivity.activeInstance.iapWorking)
            {
                AppActivity.activeInstance.showToastMessage("playBilling- PurchaseInApp - isIAPWorking - return");
                return;
            }
            AppActivity.activeInstance.logMessage("playBilling- goto purchase InApp - "+productEntitlementId);

            // A value of -1 means the id is not an in-app product and sends it down the
            // subscription path.
            int iapPosn=-1;
            for (int i = 0; i < inAppProducts.size(); i++) {
                if (inAppProducts.get(i).getProductId().equals(productEntitlementId)) {
                    iapPosn=i;
                    AppActivity.activeInstance.logMessage("playBilling- purchaseInApp: "+inAppProducts.get(i).getProductId());
                    break;
                }
            }
            if(iapPosn==-1)
            {
                // For subscriptions the id must appear in subscriptionProductIds and also equal a
                // base plan id, so it names a base plan, not a product. For example, 'monthly'
                // launches the offer whose base plan is 'monthly'.
                int subsPosn=-1;
                for (int i = 0; i < AppActivity.activeInstance.subscriptionProductIds.size(); i++) {
                    if (AppActivity.activeInstance.subscriptionProductIds.get(i).equals(productEntitlementId)) {
                        subsPosn=i;
                        AppActivity.activeInstance.logMessage("playBilling- purchaseInAppSub: "+AppActivity.activeInstance.subscriptionProductIds.get(i));
                        break;
                    }
                }
                if(subsPosn==-1) {
                    return;
                }
                // Only the offers of the first queried subscription product are searched. The
                // chosen offer's token tells Play which base plan and offer to bill.
                for (int i = 0; i < subscriptionProducts.get(0).getSubscriptionOfferDetails().size(); i++) {
                    if (subscriptionProducts.get(0).getSubscriptionOfferDetails().get(i).getBasePlanId().equals(productEntitlementId)) {
                        ImmutableList productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                .setProductDetails(subscriptionProducts.get(0))
                                                // offerToken needs to be retrieved from ProductDetails
                                                // obtained by calling queryProductDetailsAsync()
                                                .setOfferToken(subscriptionProducts.get(0).getSubscriptionOfferDetails().get(i).getOfferToken())
                                                .build()
                                );
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                        billingClient.launchBillingFlow(AppActivity.activeInstance,billingFlowParams);
                        // The flag is cleared later by onPurchasesUpdated or by the acknowledge
                        // and consume handlers.
                        AppActivity.activeInstance.iapWorking=true;
                    }
                }
            }
            else {

                // One-time products need no offer token, because the product details alone
                // identify what to bill.
                ImmutableList productDetailsParamsList =
                        ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                        .setProductDetails(inAppProducts.get(iapPosn))
                                        .build()
                        );

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

                billingClient.launchBillingFlow(AppActivity.activeInstance,billingFlowParams);
                AppActivity.activeInstance.iapWorking=true;
            }
        } catch (Exception e) {
            Log.e(logTag,"playBilling- Exception PurchaseInApp-"+e);
        }
    }

    /**
     * Acknowledges a purchase by token so Play keeps it owned. The result, success or not, arrives
     * in handleAcknowledgeResult, and the lambda captures the original purchase so its product can
     * be identified there.
     */
    private void acknowledgePurchase(Purchase purchase) {

        AppActivity.activeInstance.logMessage("playBilling- acknowledgePurchase call -"+purchase.getPurchaseToken()+"="+purchase.getProducts());
        try {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> handleAcknowledgeResult(purchase, billingResult);
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        } catch (Exception e) {
            Log.e(logTag,"playBilling- Exception acknowledgePurchase-"+e);
        }
    }

    /**
     * Consumes a purchase so the product can be bought again, except remove-ads, which must stay
     * owned. The result goes to handleConsumeResult, which finds the product through
     * pendingPurchases, so callers must put the purchase there first, as both callers do.
     */
    private void handlePurchase(Purchase purchase)
    {
        try {
            if(purchase.getProducts().get(0).equals(AppActivity.activeInstance.removeAdsProductId)) {
                return;
            }
            AppActivity.activeInstance.logMessage("playBilling- handlePurchase");

            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

            ConsumeResponseListener listener = (billingResult, outToken) -> {
                handleConsumeResult(billingResult, outToken);
            };

            billingClient.consumeAsync(consumeParams, listener);

        } catch (Exception e) {
            Log.e(logTag,"playBilling- Exception handlePurchase-"+e);
        }
    }

    /**
     * Grants and reports an acknowledged item. Remove-ads triggers onAdPurchaseSuccess plus a
     * toast and analytics priced from the one-time offer. Any other product is looked up among
     * subscription details and, if found, fires onPurchaseCallback and onSubscriptionSuccess, with
     * analytics from the first phase of the first offer.
     */
    private void handleAcknowledgeResult(Purchase purchase, BillingResult billingResult) {
        AppActivity.activeInstance.logMessage("playBilling- acknowledgePurchase- billingResult-"+billingResult.getResponseCode()+"="+billingResult.toString());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            AppActivity.activeInstance.logMessage("playBilling- acknowledgePurchase operation Success");
            if(purchase.getProducts().get(0).equals(AppActivity.activeInstance.removeAdsProductId)) {
                AppActivity.activeInstance.onAdPurchaseSuccess();
                for(int i=0;i<inAppProducts.size();i++) {
                    if(inAppProducts.get(i).getProductId().equals(purchase.getProducts().get(0))) {
                        try {
                            AppActivity.activeInstance.showToastMessage(inAppProducts.get(i).getTitle()+" successfully purchased.");
                            // Analytics fields come from the cached details, not the purchase, so
                            // a product missing from inAppProducts still gets onAdPurchaseSuccess
                            // but no toast or log.
                            String cc = inAppProducts.get(i).getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                            String itemType = inAppProducts.get(i).getProductType();
                            String itemId = inAppProducts.get(i).getProductId();
                            String price = inAppProducts.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice();
                            AppActivity.activeInstance.logFirebasePurchase(cc, itemType, itemId, price);
                        } catch (Exception e) {
                            Log.e(logTag,"playBilling- onPurchasesUpdated Exc -"+e);
                        }
                        break;
                    }
                }
            } else {
                // Only a product present in subscriptionProducts gets the success callbacks. The
                // match uses the purchase's first product id against each cached product id.
                for(int i=0;i<subscriptionProducts.size();i++) {
                    AppActivity.activeInstance.logMessage("playBilling- sub pro="+subscriptionProducts.get(i).getProductId()+"="+purchase.getProducts().get(0));
                    if(subscriptionProducts.get(i).getProductId().equals(purchase.getProducts().get(0))) {
                        AppActivity.activeInstance.showToastMessage(subscriptionProducts.get(i).getTitle() + " successfully purchased.");
                        AppActivity.activeInstance.logMessage("playBilling- subscription active callback done");
                        String itemId = subscriptionProducts.get(i).getProductId();
                        try {
                            AppActivity.activeInstance.onPurchaseCallback(itemId);
                            AppActivity.activeInstance.onSubscriptionSuccess();

                            // Null offer details skip only the analytics log, since the success
                            // callbacks above have already run.
                            if (subscriptionProducts.get(i).getSubscriptionOfferDetails() != null) {
                                String cc = subscriptionProducts.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                                String itemType = subscriptionProducts.get(i).getProductType();
                                String item_id = subscriptionProducts.get(i).getSubscriptionOfferDetails().get(0).getBasePlanId();
                                String price = subscriptionProducts.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                AppActivity.activeInstance.logFirebasePurchase(cc, itemType, item_id, price);
                            }
                        } catch (Exception e) {
                            Log.e(logTag, "playBilling- onPurchasesUpdated Exc2 -" + e);
                        }
                        break;
                    }
                }
            }
        } else {
            AppActivity.activeInstance.logMessage("playBilling- acknowledgePurchase- error-"+billingResult.getResponseCode()+"="+billingResult.toString());
        }
        // Runs after success and failure alike, so a failed acknowledgement also frees the lock.
        AppActivity.activeInstance.iapWorking = false;
    }

    /**
     * On success, maps the consumed token back to its product id through pendingPurchases,
     * notifies the game through onPurchaseCallback and sends the IAPPurchase event. If the
     * product's details are cached, it also shows a toast and logs the price. On failure it defers
     * to handleBillingErrors, and the lock is cleared afterwards in both cases.
     */
    private void handleConsumeResult(BillingResult billingResult, String outToken) {

        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            AppActivity.activeInstance.logMessage("playBilling- handlePurchase consume operation Success");
            for (Map.Entry<String, Purchase> entry : pendingPurchases.entrySet()) {
                String key = entry.getKey();
                Purchase value = entry.getValue();
                // Objects.equals is used so that a null token on either side does not throw. Only
                // the first matching entry is handled before the loop breaks.
                if (Objects.equals(value.getPurchaseToken(), outToken)) {
                    AppActivity.activeInstance.onPurchaseCallback(key);
                    AppActivity.activeInstance.sendFirebaseEventIfEnabled("IAPPurchase",key);
                    for(int i=0;i<inAppProducts.size();i++) {
                        if(inAppProducts.get(i).getProductId().equals(key)) {
                            try {
                                AppActivity.activeInstance.showToastMessage(inAppProducts.get(i).getTitle()+" successfully purchased.");
                                String cc = inAppProducts.get(i).getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                String itemType = inAppProducts.get(i).getProductType();
                                String item_id = inAppProducts.get(i).getProductId();
                                String price = inAppProducts.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice();
                                AppActivity.activeInstance.logFirebasePurchase(cc, itemType, item_id, price);
                            } catch (Exception e) {
                                Log.e(logTag,"playBilling- onPurchasesUpdated Exc -"+e);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
        else
        {
            handleBillingErrors(billingResult.getResponseCode());
        }
        AppActivity.activeInstance.iapWorking = false;
    }

    /**
     * Each listed failure code clears iapWorking, and any other code leaves it unchanged.
     * handleConsumeResult also clears the flag right after this returns.
     */
    private void handleBillingErrors(int responseCode) {
        try {
          switch(responseCode)
          {
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                AppActivity.activeInstance.iapWorking=false;
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                AppActivity.activeInstance.iapWorking=false;
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                AppActivity.activeInstance.iapWorking=false;
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                AppActivity.activeInstance.iapWorking=false;
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                AppActivity.activeInstance.iapWorking=false;
                break;
            default:
                // Other response codes leave the flag unchanged.
                break;
          }
        } catch (Exception e) {
            Log.e(logTag,"playBilling- handleBillingErrors Exc2 -"+e);
        }
      }

    /**
     * Replays in-app purchases Play still reports as owned. An unacknowledged remove-ads purchase
     * is acknowledged, which grants it through handleAcknowledgeResult, and an acknowledged one is
     * granted directly with onAdPurchaseSuccess. Every other owned in-app product is treated as an
     * unfinished consumable, so it is recorded and consumed, which delivers its onPurchaseCallback
     * now.
     */
    private void handleInAppPurchaseHistory(BillingResult billingResult, List<Purchase> purchases){
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    AppActivity.activeInstance.logMessage("playBilling- purchaseHistory Non Consumed Purchase-" + purchase.getProducts().get(0));
                    if (purchase.getProducts().get(0).equals(AppActivity.activeInstance.removeAdsProductId)) {
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase);
                        } else {
                            AppActivity.activeInstance.onAdPurchaseSuccess();
                        }
                    } else {
                        pendingPurchases.put(purchase.getProducts().get(0), purchase);
                        handlePurchase(purchase);
                    }
                }
            }
        }
    }

    /**
     * Restores owned subscriptions. Unacknowledged ones go through acknowledgePurchase and get
     * their callbacks there. Acknowledged ones whose first product id contains premiumProductId
     * get onSubscriptionSuccess directly, without onPurchaseCallback or a toast.
     */
    private void handleSubscriptionPurchaseHistory(BillingResult billingResult, List<Purchase> purchases){
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                AppActivity.activeInstance.logMessage("playBilling- purchaseHistory queryPurchasesAsync - "+purchase.getProducts().get(0));
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    } else {
                        AppActivity.activeInstance.logMessage("playBilling- purchaseHistory Non Consumed Purchase-" + purchase.getProducts().get(0));
                        if (purchase.getProducts().get(0).contains(AppActivity.activeInstance.premiumProductId)) {
                            AppActivity.activeInstance.logMessage("playBilling- Subscription active callback done");
                            AppActivity.activeInstance.onSubscriptionSuccess();
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the in-app details and sends the JS side two parallel strings of ids and formatted
     * prices, each entry followed by '='. With product 'a' at '1.00' and 'b' at '2.00', the
     * arguments are 'a=b=' and '1.00=2.00='. An empty result is only logged and stays cached, so
     * purchaseInApp treats it as loaded.
     */
    private void handleInAppProductDetails(BillingResult billingResult, List<ProductDetails> productList) {
        inAppProducts=productList;
        AppActivity.activeInstance.logMessage("playBilling- queryAvaliableProducts iap: "+inAppProducts);
        if(!inAppProducts.isEmpty())
        {
            StringBuilder myIAPId = new StringBuilder();
            StringBuilder myOfferPrice = new StringBuilder();
            for (int i=0;i< inAppProducts.size();i++)
            {
                myIAPId.append(inAppProducts.get(i).getProductId());
                myIAPId.append("=");
                // getOneTimePurchaseOfferDetails is read without a check, so only one-time
                // products belong in the queried id list.
                myOfferPrice.append(inAppProducts.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice());
                myOfferPrice.append("=");
            }
            String[] str = new String[2];
            str[0]=myIAPId.toString();
            str[1]=myOfferPrice.toString();
            AppActivity.activeInstance.callBackToJsArgs(AppActivity.activeInstance.priceCallbackName,str);
        }
        else {
            AppActivity.activeInstance.logMessage("playBilling- Product NUll");
        }
    }

    /**
     * Caches subscription details and sends one id and price per offer, using the offer's base
     * plan id and the price of its first pricing phase. For offers on base plans 'monthly' and
     * 'yearly', the id string is 'monthly=yearly='. The same JS callback name as the in-app list
     * is used, so JS receives two separate calls.
     */
    private void handleSubscriptionProductDetails(BillingResult billingResult, List<ProductDetails> productList) {
        subscriptionProducts=productList;
        AppActivity.activeInstance.logMessage("playBilling- queryAvaliableSubscriptionProducts: "+ subscriptionProducts);
        if(!subscriptionProducts.isEmpty()) {
            AppActivity.activeInstance.logMessage("playBilling- myProductListSub not empty");

            StringBuilder myIAPId = new StringBuilder();
            StringBuilder myOfferPrice = new StringBuilder();
            AppActivity.activeInstance.logMessage("playBilling- myProductListSub size-"+ subscriptionProducts.size());
            for (int i = 0; i < subscriptionProducts.size(); i++) {
                AppActivity.activeInstance.logMessage("playBilling- sub:"+subscriptionProducts.get(i).getProductId());
                // Offers are listed per product in the order Play returns them, so id and price
                // entries stay aligned position by position.
                for (int j = 0; j < subscriptionProducts.get(i).getSubscriptionOfferDetails().size(); j++) {
                    myIAPId.append(subscriptionProducts.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId());
                    myIAPId.append("=");

                    myOfferPrice.append(subscriptionProducts.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                    myOfferPrice.append("=");
                }
            }
            String[] str = new String[2];
            str[0]=myIAPId.toString();
            str[1]=myOfferPrice.toString();
            AppActivity.activeInstance.callBackToJsArgs(AppActivity.activeInstance.priceCallbackName,str);
        }
        else
        {
            AppActivity.activeInstance.logMessage("playBilling- Product NUll");
        }
    }

    /**
     * Asks Play for purchases the account currently owns, once for in-app products and once for
     * subscriptions. The two answers arrive independently and in either order. The query is
     * skipped while the client is missing or not connected.
     */
    private void queryPurchaseHistory() {
        try {
            if (billingClient == null || !billingClient.isReady()) return;
            AppActivity.activeInstance.logMessage("playBilling- purchaseHistory Called");

            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType("inapp")
                            .build(),
                    this::handleInAppPurchaseHistory);
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType("subs")
                            .build(),
                    this::handleSubscriptionPurchaseHistory);
        } catch (Exception e) {
            Log.e(logTag, "playBilling- Exception purchaseHistory-"+e);
        }
    }

    /**
     * Requests details for each given id as an in-app product, and returns without querying when
     * no client exists. Results go to handleInAppProductDetails.
     */
    private void queryInAppProducts(ArrayList<String> inAppProductIds){
        AppActivity.activeInstance.logMessage("playBilling- queryAvaliableProducts Call iap");
        if (billingClient == null) {
            return;
        }

        AppActivity.activeInstance.logMessage("playBilling- queryAvaliableProducts me.InAppList: "+inAppProductIds);
        try {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for(String productID : inAppProductIds){
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productID).setProductType("inapp").build());
            }
            productList = ImmutableList.copyOf(productList);
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                handleInAppProductDetails(billingResult, productDetailsList);
            });
        }catch(Exception e) {
            Log.e(logTag,"playBilling- Exception executor- queryAvaliableProducts "+e);
        }
    }

    /**
     * Does the same as queryInAppProducts but typed as subscriptions. Callers pass
     * subscriptionGroupIds, and the base plans of the returned products are what purchaseInApp
     * later matches.
     */
    private void querySubscriptionProducts(ArrayList<String> subscriptionProductIds){

        AppActivity.activeInstance.logMessage("playBilling- queryAvaliableSubscriptionProducts call");
        if (billingClient == null) {
            return;
        }

        try {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            AppActivity.activeInstance.logMessage("playBilling- queryAvaliableSubscriptionProducts call-"+subscriptionProductIds.toString());
            for(String productID : subscriptionProductIds){
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productID).setProductType("subs").build());
            }
            productList = ImmutableList.copyOf(productList);
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                handleSubscriptionProductDetails(billingResult, productDetailsList);
            });
        }catch(Exception e) {
            Log.e(logTag,"playBilling- Exception executor- queryAvaliableProducts "+e);
        }
    }

    /**
     * Builds a fresh client bound to the host activity, with this object as purchase listener and
     * pending purchases enabled, then connects. Calling it again replaces the previous client
     * reference.
     */
    private void setUpBillingClient(){
        try {
            billingClient = BillingClient.newBuilder(AppActivity.activeInstance)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
            startConnection();
        }catch (Exception e){
            Log.e(logTag,"playBilling- Exception setUpBillingClient-"+e);
        }
    }

    /**
     * Connects asynchronously. On a successful setup, owned purchases are requested first and
     * product details second, and both are async so their callbacks can interleave. A failed setup
     * is only logged, so inAppProducts stays null and purchaseInApp's retry branch runs. A later
     * disconnect is also only logged.
     */
    private void startConnection() {
        try {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    AppActivity.activeInstance.logMessage("Billing client Disconnected");
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        AppActivity.activeInstance.logMessage("onBillingSetupFinished: ");
                        queryPurchaseHistory();
                        callQueryAvailableProducts();
                    }
                }
            });
        }catch (Exception e){
            AppActivity.activeInstance.logMessage("Exception startConnection-"+e);
        }
    }

    /**
     * Public entry point that starts the whole chain: the client, the connection, the purchase
     * restore and the product details.
     */
    public void setupIAP(){
        AppActivity.activeInstance.logMessage("playBilling- setupIAP: ");
        setUpBillingClient();
    }

    /**
     * Refreshes both product lists, and also runs automatically after a successful connection.
     */
    public void callQueryAvailableProducts(){
        AppActivity.activeInstance.logMessage("playBilling- callQueryAvailableProducts call");
        queryInAppProducts(AppActivity.activeInstance.inAppProductIds);
        querySubscriptionProducts(AppActivity.activeInstance.subscriptionGroupIds);
    }
}
