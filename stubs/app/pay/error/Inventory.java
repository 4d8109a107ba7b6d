// Stand-in for a Google Play billing inventory, which can't be had here: a snapshot of the
// purchases the stand-in store (BillingHelper) holds as owned, by sku.
package app.pay.error;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> owned) {
        purchases = new LinkedHashMap<String, Purchase>(owned);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(purchases.keySet());
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
