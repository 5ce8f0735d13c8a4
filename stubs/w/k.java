// Stand-in for Play Billing's owned purchases query (see BillingClient): a() builder, b() type.
package w;

public class k {
    public final String productType;

    private k(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        public Builder b(String productType) {
            this.productType = productType;
            return this;
        }

        public k a() {
            return new k(productType);
        }
    }
}
