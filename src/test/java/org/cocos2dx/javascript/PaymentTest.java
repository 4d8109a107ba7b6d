/*
 * Follows a payment from Hg5awGameMgr.makePayment through order creation at the gateway, the
 * store's purchase screen, and the receipt to the script handed to JS and the analytics events.
 * Further tests cover recovering an order whose purchase is still owned when billing is set up
 * again, the aging of orders cached in PayInfoCache, and how gateway refusals become failure
 * codes. Every test starts from launch(). BillingHelper.setPaying is static, so it is cleared
 * after each test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.account.UserInfo;
import app.core.RequestCodes;
import app.core.SdkConfig;
import app.pay.PayInfoCache;
import app.pay.PayManager;
import app.pay.PurchaseManager;
import app.pay.error.BillingHelper;
import app.pay.error.Purchase;
import app.pay.order.Order;
import open.game.api.client.model.OrderInfo;
import sdk.net.http.ApiClient;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * As a GameTestSupport, each test gets its own GatewayServer, and gateway.origin points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends GameTestSupport {

    /**
     * The product bought in every test. It appears in the order, the purchase screen and the
     * expected script.
     */
    private static final String PRODUCT = "com.yoogame.zzjp.a02";

    @Before
    public void init() {
        launch();
    }

    @After
    public void storeStopsPaying() {
        // Clears the static paying flag so that a paid purchase does not carry into the next test.
        BillingHelper.setPaying(false);
    }

    /** Buys PRODUCT from the game and answers the store's purchase screen with OK. */
    private void buy() {
        // The order ID "cp-1", user "u1" and extra "extra-1" return in the script as 'u1-...' and
        // 'extra-1'.
        Hg5awGameMgr.makePayment("cp-1", PRODUCT, "u1", "extra-1");
        // The purchase screen opens only after the gateway answers order creation, so the test
        // waits for it.
        await("the purchase screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The test expects the purchase screen under RequestCodes.requestCodeLogin, and returns
        // RESULT_OK with that same started intent.
        assertEquals(RequestCodes.requestCodeLogin, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
        // js() reads the scripts logged under the Cocos2dxJavascriptJavaBridge tag.
        await("the pay script", () -> !js().isEmpty());
    }

    @Test
    public void anUnpaidPurchaseReportsZeroToTheGame() {
        buy();

        assertTrue(received("sdk/pay/createOrder/"));
        // Without setPaying(true) the store reports no payment, so the script's first argument is
        // '0'.
        assertTrue(js().get(0).startsWith("AppHelper.paySuccessBack('0','" + PRODUCT + "','u1-"));
        assertTrue(startsWith(logs("AppsFlyerLib"), "trackEvent google_pay_fail"));
    }

    @Test
    public void aPaidPurchaseIsConsumedAndReportedOnceTheReceiptIsAccepted() {
        // Makes the store report the purchase as paid.
        BillingHelper.setPaying(true);
        buy();
        // The script comes first; the purchase events follow on the gateway answer's thread.
        await("the purchase events", () -> startsWith(logs("AppsFlyerLib"), "trackEvent google_pay_success"));

        assertTrue(received("sdk/pay/googleReceipt/"));
        // The pattern expects '1', the product, an ID such as 'u1-123-456' built from "u1" and two
        // runs of digits, then 'extra-1'.
        assertTrue(js().get(0).matches("AppHelper\\.paySuccessBack\\('1','" + PRODUCT + "','u1-\\d+-\\d+','extra-1'\\)"));
        assertTrue(startsWith(logs("AppsFlyerLib"), "trackEvent af_purchase"));
        assertTrue(startsWith(logs("AppsFlyerLib"), "trackEvent google_pay_success"));
        assertTrue(startsWith(logs("FirebaseAnalytics"), "logEvent af_purchase"));
    }

    @Test
    public void anOrderPaidButNotConsumedIsRecoveredAtBillingSetup() throws Exception {
        // An earlier session: the gateway created the order, the store took payment and the
        // order was stored with its receipt, but the app ended before the purchase was consumed.
        Recorder<String> created = new Recorder<>();
        // The gateway's order ID comes back as the callback's first result.
        ApiClient.getInstance().createOrder(app, new OrderInfo.Builder().setProductId(PRODUCT).build(), created);
        String orderId = (String) created.get(0);
        BillingHelper.setPaying(true);
        Recorder<Purchase> bought = new Recorder<>();
        BillingHelper store = new BillingHelper(app, "key");
        // The request code 7 given here must match the one passed to handleActivityResult, or the
        // result is not tied to this flow.
        store.launchPurchaseFlow(activity, PRODUCT, 7, (result, purchase) -> bought.onSuccess(purchase), orderId);
        store.handleActivityResult(7, Activity.RESULT_OK, null);
        Purchase purchase = (Purchase) bought.get(0);
        Order order = new Order();
        order.setOrderId(orderId);
        order.setProductId(PRODUCT);
        // The store's original purchase JSON is stored under "inapp_purchase_data", as the order's
        // receipt.
        order.setCallbackInfo(new JSONObject().put("inapp_purchase_data", new JSONObject(purchase.getOriginalJson())));
        order.setConsumed(true);
        PayInfoCache.getInstance().savePayInfo(order);
        PayInfoCache.getInstance().persistAll();
        // This drops the in-memory entry only. The persisted copy stays for the next start to
        // read, as cachedOrdersOutliveARestartAndAgeOut shows with init.
        PayInfoCache.getInstance().removePayInfo(orderId);

        // The next start sets billing up again.
        Field setupDone = PurchaseManager.class.getDeclaredField("setupDone");
        setupDone.setAccessible(true);
        // The private flag setupDone is cleared by reflection so that PayManager.init runs billing
        // setup again, as on a new start.
        setupDone.set(PurchaseManager.getInstance(), false);
        PayManager.getInstance().init(activity);

        await("the receipt", () -> received("sdk/pay/googleReceipt/"));
        Recorder<Boolean> owned = new Recorder<>();
        store.queryInventoryAsync((result, inventory) -> owned.onSuccess(inventory.getAllOwnedSkus().contains(PRODUCT)));
        // false means the store no longer lists PRODUCT as owned once recovery has finished.
        assertEquals(false, owned.get(0));
        // The recovered order has also left the cache.
        assertNull(PayInfoCache.getInstance().getPayInfo(orderId));
    }

    @Test
    public void cachedOrdersOutliveARestartAndAgeOut() {
        PayInfoCache cache = PayInfoCache.getInstance();
        Order waiting = new Order();
        waiting.setOrderId("waiting");
        Order consumed = new Order();
        consumed.setOrderId("consumed");
        consumed.setConsumed(true);
        cache.savePayInfo(waiting);
        cache.savePayInfo(consumed);
        cache.persistAll();
        cache.removePayInfo("waiting");

        // Reloading from storage brings back "waiting", which had been removed from memory only.
        cache.init(app);
        assertNotNull(cache.getPayInfo("waiting"));
        // One purge drops the consumed order and raises the waiting order's resend count from 0 to
        // 1.
        cache.purgeStale();
        assertNull(cache.getPayInfo("consumed"));
        assertEquals(1, cache.getPayInfo("waiting").getResendTimes());
        for (int i = 0; i < 4; i++) {
            cache.purgeStale();
        }
        // Four more purges take the count to 5.
        assertEquals(5, cache.getPayInfo("waiting").getResendTimes());
        cache.purgeStale();
        cache.init(app);
        // After a sixth purge, a reload no longer finds the order.
        assertNull(cache.getPayInfo("waiting"));
    }

    @Test
    public void gatewayRefusalsBecomeTheSdksFailureCodes() throws Exception {
        Recorder<Void> receipt = new Recorder<>();
        Order unknown = new Order();
        unknown.setOrderId("not-created");
        unknown.setCallbackInfo(new JSONObject());
        // The order was never created at the gateway. Recorder writes a failure as "code msg", so
        // the "7 " prefix checks that the code is 7.
        ApiClient.getInstance().submitGoogleReceipt(app, unknown, receipt);
        assertTrue(((String) receipt.get(0)).startsWith("7 "));

        // A wrong app key signs every request wrongly.
        SdkConfig.getInstance().setServerUrl("wrong-key");
        Recorder<String> order = new Recorder<>();
        ApiClient.getInstance().createOrder(app, new OrderInfo.Builder().build(), order);
        Recorder<UserInfo> login = new Recorder<>();
        ApiClient.getInstance().visitorLogin(app, null, login);
        // Signed with the changed setting, order creation fails with 6 and visitor sign-in fails
        // with 2.
        assertTrue(((String) order.get(0)).startsWith("6 "));
        assertTrue(((String) login.get(0)).startsWith("2 "));

        // A refusal that comes as plain JSON, not Base64, still arrives with its code.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            byte[] answer = "{\"code\":1,\"msg\":\"error\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        plain.start();
        // Points the SDK at this server. The next test's setup sets gateway.origin back to its own
        // gateway.
        System.setProperty("gateway.origin", "http://127.0.0.1:" + plain.getAddress().getPort() + "/");
        Recorder<Void> activation = new Recorder<>();
        ApiClient.getInstance().activateGame(app, activation);
        // The plain answer's code 1 and msg "error" reach the callback unchanged.
        assertEquals("1 error", activation.get(0));
        // Stops the server at once, with no grace period.
        plain.stop(0);
    }
}
