// Stand-in for a Google Play billing purchase, which can't be had here. The stand-in store
// (BillingHelper) makes one when it is paid: the original JSON is real JSON from the store, the
// signature is computed from it, and the developer payload is the extra data given at purchase.
package app.pay.error;

public class Purchase {
    final String sku;
    final String token;
    private final String originalJson;
    private final String signature;
    private final String developerPayload;

    Purchase(String sku, String token, String originalJson, String signature, String developerPayload) {
        this.sku = sku;
        this.token = token;
        this.originalJson = originalJson;
        this.signature = signature;
        this.developerPayload = developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase:" + originalJson;
    }
}
