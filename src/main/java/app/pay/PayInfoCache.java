/*
 * Keeps pending in-app payment orders in memory, keyed by order id, and mirrors them to
 * app-private SharedPreferences as a single JSON string under "pay_info_cache", shaped as
 * {"data":[...]} with one object per order. init must run first, because it captures the
 * application context and replaces the map with what was last persisted. savePayInfo and
 * removePayInfo change only memory, so callers follow them with persistAll, which rewrites the
 * whole stored string. purgeStale walks the map once, dropping consumed orders and unconsumed
 * orders that reached the resend limit, counting one more resend for the rest, then persists.
 */
package app.pay;

import android.content.Context;
import android.content.SharedPreferences;

import app.pay.order.Order;
import app.util.AppLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoCache {

    /**
     * Keyed by order id; init replaces the whole map with the persisted copy.
     */
    private HashMap<String, Order> payInfos = new HashMap<>();
    /**
     * Unconsumed orders whose resend count has reached this value are removed by purgeStale; while
     * it is positive, consumed orders are removed too.
     */
    private int resendLimit = 5;
    /**
     * Held weakly so this process-wide singleton does not keep the context alive; once cleared,
     * loading yields an empty map and persistAll writes nothing.
     */
    private WeakReference<Context> contextRef;


    public static PayInfoCache getInstance() {
        return CacheHolder.instance;
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class CacheHolder {
        static PayInfoCache instance = new PayInfoCache();

    }

    private PayInfoCache() {
    }

    public Order getPayInfo(String key) {
        return payInfos.get(key);
    }

    /**
     * A null context is ignored and earlier state is kept; calling again reloads from storage and
     * discards any in-memory changes not yet persisted.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        contextRef = new WeakReference<>(context.getApplicationContext());
        payInfos = loadPayInfos();
    }


    /**
     * The order argument is not consulted; with resendLimit at 5 this returns true.
     */
    private boolean shouldKeep(Order order) {
        return resendLimit > 0;
    }

    /**
     * An absent or empty stored string yields an empty map; a JSONException stops the loop and
     * returns the orders read before the bad item.
     */
    private HashMap<String, Order> loadPayInfos() {
        HashMap<String, Order> payinfoMap = new HashMap<>();
        Context context = contextRef.get();
        if (context == null) {
            return payinfoMap;
        }
        SharedPreferences sp = context
                .getSharedPreferences("YXNkZmxrd2VqbGl3cWxrc2swNTE1.xml",
                        Context.MODE_PRIVATE);
        String localPay = sp.getString("pay_info_cache", "");
        if (!localPay.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(localPay);
                AppLog.error("loadCachePayInfos: jsonObj" + jsonObj);
                JSONArray data = jsonObj.optJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject cacheItem = data.getJSONObject(i);
                    Order order = new Order();
                    order.setUid(cacheItem.optString("uid"));
                    order.setUuid(cacheItem.optString("uuid"));
                    order.setPrice(cacheItem.optString("price"));
                    order.setGameOrderId(cacheItem.optString("gameOrderId"));
                    order.setOrderId(cacheItem.optString("orderId"));
                    order.setProductId(cacheItem.optString("productId"));
                    // Absent fields fall back to the opt* defaults: "" for strings, 0 for numbers,
                    // false for the consumed flag.
                    order.setPayType(cacheItem.optInt("payType"));
                    order.setCurrencyType(cacheItem.optString("currencyType"));
                    order.setCallbackInfo(cacheItem.optJSONObject("callbackInfo"));
                    order.setExtension(cacheItem.optString("extension"));
                    order.setConsumed(cacheItem.optBoolean("isConsumed"));
                    order.setResendTimes(cacheItem.optInt("resendTimes"));

                    // A later item with the same orderId overwrites an earlier one.
                    payinfoMap.put(order.getOrderId(), order);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppLog.error("local json is null:");
        }
        return payinfoMap;
    }

    /**
     * Replaces any order with the same id; nothing is written to storage until persistAll runs.
     */
    public void savePayInfo(Order order) {
        if (order == null) {
            return;
        }
        payInfos.put(order.getOrderId(), order);
        AppLog.error("saveloadCachePayInfos info" + order.toString());
    }

    public void removePayInfo(String key) {
        payInfos.remove(key);
    }

    /**
     * Example with resendLimit 5: an unconsumed order at resendTimes 3 becomes 4 and stays, one
     * already at 5 is removed.
     */
    public void purgeStale() {
        for (Iterator<Map.Entry<String, Order>> it = payInfos
                .entrySet().iterator(); it.hasNext(); ) {
            Order order = it.next().getValue();

            if (order.isConsumed()) {
                // consumed orders are dropped while resending is enabled
                if (shouldKeep(order)) {
                    // Removing through the iterator rather than the map keeps the ongoing
                    // iteration valid.
                    it.remove();
                }
            } else {
                if (order.getResendTimes() < resendLimit) {
                    order.incrementResendTimes();
                    payInfos.put(order.getOrderId(), order);
                } else {
                    it.remove();
                }

            }
        }

        // One write after the loop covers every removal and increment made above.
        persistAll();
    }

    /**
     * Serializes every non-null order and overwrites the single stored string, so the stored data
     * always reflects the full current map.
     */
    public void persistAll() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        JSONObject cacheJson = new JSONObject();
        JSONArray jsonCaches = new JSONArray();

        try {

            for (Iterator<String> iterator = payInfos.keySet().iterator();
                    iterator.hasNext(); ) {
                String orderId = iterator.next();
                Order order = payInfos.get(orderId);

                if (order == null) {
                    continue;
                }

                JSONObject jsonCache = new JSONObject();

                jsonCache.put("uid", order.getUid())
                        .put("uuid", order.getUuid())
                        .put("price", order.getPrice())
                        .put("gameOrderId", order.getGameOrderId())
                        .put("orderId", order.getOrderId())
                        .put("productId", order.getProductId())
                        .put("payType", order.getPayType())
                        .put("currencyType", order.getCurrencyType())
                        .put("extension", order.getExtension())
                        .put("isConsumed", order.isConsumed())
                        .put("resendTimes", order.getResendTimes())
                        .put("callbackInfo", order.getCallbackInfo());
                jsonCaches.put(jsonCache);

            }
            cacheJson.put("data", jsonCaches);

            SharedPreferences sharedPreferences = context.
                    getSharedPreferences("YXNkZmxrd2VqbGl3cWxrc2swNTE1.xml", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("pay_info_cache", cacheJson.toString());
            // commit writes synchronously, so the data is on disk before this method returns.
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
