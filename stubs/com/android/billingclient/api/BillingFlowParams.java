// Stand-in for Play Billing's purchase flow parameters (see BillingClient): a() builder, b() the
// products; ProductDetailsParams.a() builder, c() product details, b() offer token.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList) {
        this.productDetailsParamsList = productDetailsParamsList;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<ProductDetailsParams> productDetailsParamsList;

        public Builder b(List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = productDetailsParamsList;
            return this;
        }

        public BillingFlowParams a() {
            return new BillingFlowParams(productDetailsParamsList);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder c(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            // The offer token picks a subscription's base plan. This store sells the
            // subscription whichever plan is picked, so it needs no more than the product.
            public Builder b(String offerToken) {
                return this;
            }

            public ProductDetailsParams a() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
