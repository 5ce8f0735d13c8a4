// Stand-in for Play Billing's product details (see BillingClient). The store reads them
// from billing-catalogue.tsv.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps a product and the offers added through addOffer, using one Price class where Play Billing
 * has separate one-time offer and pricing phase classes.
 */
public class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private Price oneTimeOffer;
    private List<SubscriptionOfferDetails> subscriptionOffers;

    ProductDetails(String productId, String productType, String title) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
    }

    /**
     * A null basePlanId replaces the one-time offer; any other adds a subscription offer with one
     * pricing phase, where real ones may have several.
     */
    void addOffer(String formattedPrice, String currencyCode, String basePlanId, String offerToken) {
        Price price = new Price(formattedPrice, currencyCode);
        if (basePlanId == null) {
            oneTimeOffer = price;
            return;
        }
        if (subscriptionOffers == null) {
            subscriptionOffers = new ArrayList<>();
        }
        subscriptionOffers.add(new SubscriptionOfferDetails(basePlanId, offerToken, new PricingPhases(Collections.singletonList(price))));
    }

    public String getTitle() {
        return title;
    }

    public Price getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    @Override
    public String toString() {
        return productId;
    }

    /** A one-time offer or a pricing phase. */
    public static class Price {
        private final String formattedPrice;
        private final String currencyCode;

        Price(String formattedPrice, String currencyCode) {
            this.formattedPrice = formattedPrice;
            this.currencyCode = currencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String basePlanId, String offerToken, PricingPhases pricingPhases) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<Price> phases;

        PricingPhases(List<Price> phases) {
            this.phases = phases;
        }

        public List<Price> getPricingPhaseList() {
            return phases;
        }
    }
}
