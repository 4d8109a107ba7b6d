/*
 * Drives Google Play in-app billing through BillingHelper and reconciles purchases with the server
 * using PayInfoCache. setup creates the helper and starts billing setup; on success it sets
 * setupDone and queries inventory, so purchases still owned from earlier sessions get consumed.
 * pay launches the purchase flow with extension as the developer payload; on success the cached
 * order for that payload is marked consumed, given the purchase data and persisted, then the
 * purchase is consumed. A successful consume submits the matching order as a receipt: server
 * success removes it from the cache and reports a PayResult, server failure keeps it and reports
 * code 7.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.callback.LoginCallback;
import app.core.RequestCodes;
import app.pay.error.BillingHelper;
import app.pay.error.BillingResult;
import app.pay.error.Inventory;
import app.pay.error.Purchase;
import app.pay.order.Order;
import app.util.AppLog;
import app.util.LocalizedStrings;
import open.game.api.client.model.PayResult;
import sdk.net.http.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManager {
    /**
     * Replaced on every pay call; results from later consumes, including those started by
     * inventory queries, go to the most recent listener.
     */
    private LoginCallback<PayResult> listener;
    private BillingHelper helper;
    /**
     * Set only after a successful billing setup; queryInventory and pay stop early while it is
     * false.
     */
    private boolean setupDone;

    private static class InstanceHolder {
        static PurchaseManager instance = new PurchaseManager();
    }

    public static PurchaseManager getInstance() {
        return InstanceHolder.instance;
    }

    private PurchaseManager() {
    }

    /**
     * The hosting activity must forward its results here so the helper can finish a purchase flow;
     * setup must have run so that helper exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        helper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing when no pay call has registered a listener.
     */
    void notifyError(int code, String msg) {
        if (listener != null) {
            listener.onFailure(code, msg);
        }
    }

    /**
     * Stops with a toast when Play services are unavailable or setup has not succeeded; otherwise
     * it consumes every owned purchase and then purges the cache.
     */
    public void queryInventory(final Activity activity) {

        if (!isGooglePlayAvailable(activity)) {
            Toast.makeText(activity, "hg5aw_game_msg_google_play_service_unavailabl",
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (!setupDone) {
            Toast.makeText(activity, "hg5aw_game_msg_google_in_app_billing_unavailable",
                    Toast.LENGTH_LONG).show();
            return;
        }

        helper.queryInventoryAsync(new BillingHelper.QueryInventoryListener() {
            public void onQueryInventoryFinished(BillingResult result,
                    Inventory inventory) {
                AppLog.info("Query inventory finished.");

                if (helper == null) return;

                // Is it a failure?
                if (result.isFailure()) {
                    AppLog.error("Failed to query inventory: " + result
                            .toString());
                    return;
                }

                // Each owned SKU's purchase goes through consumePurchase, which leads to a receipt
                // submission for any cached order matching its payload.
                int skus = inventory.getAllOwnedSkus().size();
                if (skus > 0) {
                    for (int i = 0; i < skus; i++) {
                        Purchase purchase = inventory
                                .getPurchase(inventory.getAllOwnedSkus().get(i));
                        consumePurchase(activity, purchase);
                    }
                }


                // Runs once the consume requests have been started, ageing the cached orders by
                // one resend.
                PayInfoCache.getInstance().purgeStale();

                AppLog.info("Query inventory was successful.");
            }
        });
    }

    /**
     * Both outcomes persist before notifying the listener, so the cache on disk matches what the
     * caller is told.
     */
    private void submitReceipt(final Activity activity, final Order order) {
        ApiClient.getInstance().submitGoogleReceipt(activity, order, new LoginCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                PayResult payResult = new PayResult();
                payResult.setUid(order.getUid());
                payResult.setPrice(order.getPrice());
                payResult.setProductId(order.getProductId());
                payResult.setOrderId(order.getOrderId());
                payResult.setCurrencyType(order.getCurrencyType());
                payResult.setExtension(order.getExtension());
                PayInfoCache.getInstance().removePayInfo(order.getOrderId());
                PayInfoCache.getInstance().persistAll();
                notifySuccess(payResult);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Keeping the order cached lets purgeStale count its resends instead of losing it.
                PayInfoCache.getInstance().savePayInfo(order);
                PayInfoCache.getInstance().persistAll();
                notifyError(7, msg);
            }
        });
    }

    /**
     * A null purchase is ignored; when no cached order matches the developer payload, nothing is
     * sent to the server.
     */
    public void consumePurchase(final Activity activity, Purchase purchase) {
        if (purchase != null) {
            AppLog.error("consume Purchase:" + purchase);
            // Consume the purchase.
            helper.consumeAsync(purchase, new BillingHelper.ConsumeListener() {
                public void onConsumeFinished(Purchase consumedPurchase,
                        BillingResult result) {
                    AppLog.info("Consumption finished.Purchase: " + consumedPurchase + ", result: " + result);

                    if (result.isSuccess()) {

                        Order order = PayInfoCache.getInstance().getPayInfo(consumedPurchase.getDeveloperPayload());

                        if (order != null) {
                            submitReceipt(activity, order);
                        }

                    } else {
                        AppLog.error("Error while consuming: " + result);

                    }
                }
            });
        }
    }

    /**
     * The helper is created once and reused; after a successful setup later calls return early,
     * and when Play services are unavailable a toast is shown and setupDone stays false.
     */
    public void setup(final Activity activity, String key) {
        //初始化支付插件
        if (helper == null) {
            helper = new BillingHelper(activity, key);

        }
        helper.enableDebugLogging(false);

        if (this.setupDone){
            return;
        }

        if (!isGooglePlayAvailable(activity)) {
            Toast.makeText(activity, LocalizedStrings.getString(activity, "hg5aw_game_msg_google_init_failed"),
                    Toast.LENGTH_LONG).show();
            return;
        }

        helper.startSetup(new BillingHelper.SetupListener() {
            public void onSetupFinished(BillingResult result) {
                AppLog.info("Setup finish");
                if (result.isFailure()) {
                    AppLog.info("**** TrivialDrive Error: " + result);
                    return;
                }

                PurchaseManager.this.setupDone = true;

                AppLog.info("Setup successful. Querying inventory.");
                // Runs only after setup succeeds, because queryInventory refuses to run while
                // setupDone is false.
                queryInventory(activity);
            }
        });
    }

    /**
     * The listener is stored before any check so that every error below reaches this caller; the
     * cache must already hold an order whose id equals extension, since the purchase result is
     * matched to it by payload.
     */
    public void pay(final Activity activity, String productId, final String extension,
            LoginCallback<PayResult> paycallback) {
        listener = paycallback;
        if (!this.setupDone) {
            notifyError(7, LocalizedStrings.getString(activity, "hg5aw_game_msg_google_init_failed"));
            return;
        }
        if (!isGooglePlayAvailable(activity)) {
            notifyError(7,
                    "hg5aw_game_msg_google_play_service_unavailable");
            AppLog.error("hg5aw_game_msg_google_play_service_unavailable");
            return;
        }

        if (!this.setupDone) {
            notifyError(7,
                    "hg5aw_game_msg_google_in_app_billing_unavailable");
            AppLog.error("hg5aw_game_msg_google_in_app_billing_unavailable");
            return;
        }

        helper.launchPurchaseFlow(activity, productId,
                RequestCodes.requestCodeLogin,
                new BillingHelper.PurchaseListener() {
                    @Override
                    public void onIabPurchaseFinished(BillingResult result,
                            Purchase purchase) {
                        AppLog.error("Purchase finished#extension: " + extension);
                        if (purchase != null && result.isSuccess()) {
                            AppLog.error("Purchase finished: " + result
                                    + ", purchase: " + purchase);

                            // Bundles the raw purchase JSON, its signature and the billing message
                            // so the server receives them with the order.
                            JSONObject callbackInfo = new JSONObject();

                            try {
                                callbackInfo.put("inapp_purchase_data", new JSONObject(purchase.getOriginalJson()));
                                callbackInfo.put("inapp_data_signature", purchase.getSignature());
                                callbackInfo.put("message", result.getMessage());

                                AppLog.error("onIabPurchaseFinished: getDeveloperPayload " + purchase.getDeveloperPayload());
                                Order order = PayInfoCache.getInstance().getPayInfo(purchase.getDeveloperPayload());
                                order.setCallbackInfo(callbackInfo);
                                order.setConsumed(true);
                                PayInfoCache.getInstance().savePayInfo(order);
                                // Persisting before consuming keeps the purchase data on disk even
                                // if the receipt never reaches the server.
                                PayInfoCache.getInstance().persistAll();

                                consumePurchase(activity, purchase);

                            } catch (JSONException e) {
                                AppLog.info("onIabPurchaseFinished json error " + e.toString());
                                // On a JSON error the purchase is reported as failed with code 7
                                // and is not consumed here.
                                notifyError(7, "verify failed.Exception:" + e);
                                e.printStackTrace();
                            }
                        } else {
                            AppLog.info("onIabPurchaseFinished: payFailure");
                            // A failed or cancelled purchase drops the order cached under
                            // extension, so it is neither aged nor submitted later.
                            PayInfoCache.getInstance().removePayInfo(extension);
                            notifyError(7, "onIabPurchaseFinished: payFailure");
                        }
                    }
                }, extension);
    }

    void notifySuccess(PayResult payResult) {
        if (listener != null) {
            listener.onSuccess(payResult);
        }
    }

    /**
     * True only when the availability check returns ConnectionResult.SUCCESS; any other status
     * counts as unavailable.
     */
    private boolean isGooglePlayAvailable(Context context) {
        int isPlayServiceAvailable = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context);
        return isPlayServiceAvailable == ConnectionResult.SUCCESS;
    }
}
