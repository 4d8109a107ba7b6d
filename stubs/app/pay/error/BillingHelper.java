// Stand-in for the Google Play billing helper and the store behind it, which can't be had here.
// Setup always succeeds. launchPurchaseFlow starts the store's purchase screen (an Intent with
// action ACTION_PURCHASE and the sku under EXTRA_SKU) on the UI thread, for a result under the
// given request code; handleActivityResult answers that pending purchase. The store takes no
// payment (failure UNPAID, null purchase) unless setPaying(true) was called and the screen
// returned RESULT_OK: then it makes a Purchase and keeps it as owned. A sku already owned can't be
// bought again (ALREADY_OWNED). Owned purchases are process-wide, like the store's server;
// queryInventoryAsync lists them and consumeAsync removes one (NOT_OWNED if it isn't owned).
// Listeners are called synchronously on the calling thread.
package app.pay.error;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BillingHelper {
    public static final String ACTION_PURCHASE = "app.pay.stub.PURCHASE";
    public static final String EXTRA_SKU = "app.pay.stub.SKU";

    /** The purchase screen closed without the store taking payment. */
    public static final int UNPAID = 101;
    /** consumeAsync was given a purchase the store does not hold as owned. */
    public static final int NOT_OWNED = 102;
    /** The sku is already owned and not yet consumed. */
    public static final int ALREADY_OWNED = 103;

    private static final String TAG = "BillingHelper";

    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
    private static volatile boolean paying;

    private final String publicKey;
    private boolean debugLogging;

    private boolean pending;
    private int pendingRequestCode;
    private String pendingSku;
    private String pendingExtraData;
    private PurchaseListener pendingListener;

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public interface PurchaseListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    /** Test switch: whether the store takes payment for purchases answered with RESULT_OK. */
    public static void setPaying(boolean paying) {
        BillingHelper.paying = paying;
    }

    public BillingHelper(Context context, String publicKey) {
        this.publicKey = publicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(SetupListener listener) {
        debug("setup");
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    public void launchPurchaseFlow(final Activity activity, String sku, final int requestCode,
            PurchaseListener listener, String extraData) {
        synchronized (this) {
            pending = true;
            pendingRequestCode = requestCode;
            pendingSku = sku;
            pendingExtraData = extraData;
            pendingListener = listener;
        }
        debug("launch purchase of " + sku);
        final Intent intent = new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        String sku;
        String extraData;
        PurchaseListener listener;
        synchronized (this) {
            if (!pending || requestCode != pendingRequestCode) {
                return false;
            }
            pending = false;
            sku = pendingSku;
            extraData = pendingExtraData;
            listener = pendingListener;
            pendingListener = null;
        }
        if (!paying || resultCode != Activity.RESULT_OK) {
            debug("purchase of " + sku + " unpaid, result code " + resultCode);
            listener.onIabPurchaseFinished(new BillingResult(UNPAID,
                    "Purchase not paid (result code " + resultCode + ")."), null);
            return true;
        }
        Purchase purchase;
        synchronized (owned) {
            if (owned.containsKey(sku)) {
                purchase = null;
            } else {
                purchase = newPurchase(sku, extraData);
                owned.put(sku, purchase);
            }
        }
        if (purchase == null) {
            listener.onIabPurchaseFinished(new BillingResult(ALREADY_OWNED,
                    "Item already owned: " + sku), null);
        } else {
            debug("purchased " + purchase);
            listener.onIabPurchaseFinished(new BillingResult(0, "Success"), purchase);
        }
        return true;
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        Inventory inventory;
        synchronized (owned) {
            inventory = new Inventory(owned);
        }
        listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."),
                inventory);
    }

    public void consumeAsync(Purchase purchase, ConsumeListener listener) {
        boolean removed;
        synchronized (owned) {
            Purchase current = owned.get(purchase.sku);
            removed = current != null && current.token.equals(purchase.token);
            if (removed) {
                owned.remove(purchase.sku);
            }
        }
        if (removed) {
            listener.onConsumeFinished(purchase,
                    new BillingResult(0, "Successful consume of sku " + purchase.sku));
        } else {
            listener.onConsumeFinished(purchase,
                    new BillingResult(NOT_OWNED, "Item not owned: " + purchase.sku));
        }
    }

    private Purchase newPurchase(String sku, String extraData) {
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "order-" + UUID.randomUUID());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("developerPayload", extraData);
            json.put("purchaseToken", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String originalJson = json.toString();
        return new Purchase(sku, token, originalJson, sign(originalJson), extraData);
    }

    /** Base64 of the SHA-256 digest of the JSON followed by the public key. */
    private String sign(String originalJson) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((originalJson + publicKey).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void debug(String msg) {
        if (debugLogging) {
            Log.d(TAG, msg);
        }
    }
}
