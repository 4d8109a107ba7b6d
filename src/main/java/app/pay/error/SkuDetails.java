/*
 * Wraps one product's JSON details, keeping the raw text for toString and reading only productId
 * from it.
 */
package app.pay.error;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private String json;
    private String productId;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(this.json);
        // optString gives an empty string when productId is absent; malformed JSON instead throws
        // from the JSONObject constructor.
        this.productId = o.optString("productId");
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }

}
