/*
 * Runs one in-app purchase from the game's request to its result. init must run first: it prepares
 * the pay-info cache and sets up PurchaseManager with a public key read from localized strings.
 * pay stores the activity and callback on the shared instance, sets the pay type to 1 and asks
 * ApiClient to create a server order. On success, createOrder copies the server order id and the
 * game's OrderInfo into an Order, and dispatchOrder caches it and starts the PurchaseManager
 * purchase, whose outcome is relayed to the stored callback.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.RequestCodes;
import app.pay.order.Order;
import open.game.api.client.model.OrderInfo;
import open.game.api.client.model.PayResult;
import app.callback.LoginCallback;
import app.util.LocalizedStrings;
import sdk.net.http.ApiClient;
import app.account.UserInfo;
import app.core.SdkConfig;

import java.text.MessageFormat;

/**
 * 支付管理器类，提供支付方法给商户使用
 * <p>
 * 该类中提供一系列方法供商户集成SDK支付使用
 *
 */
public class PayManager {
    /**
     * SDK支付回调接口
     */
    public LoginCallback<PayResult> callback;

    /**
     * 当前Activity
     */
    public Activity activity;

    /**
     * SDK单例持有者
     */
    public static class SingletonHolder {
        /**
         * The holder class loads only on the first getInstance call, so the instance is built
         * lazily, and JVM class initialization builds it once.
         */
        public static final PayManager instance = new PayManager();
    }

    /**
     * 构造方法，用于生成单例对象
     */
    public PayManager() {

    }

    /**
     * 获取支付管理器单例对象
     *
     * @return 支付管理器对象
     */
    public static PayManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化SDK支付方法
     *
     */
    public void init(Activity activity) {

        // 初始化支付信息缓存服务
        PayInfoCache.getInstance().init(activity);

        // The key is looked up by resource name and passed unchanged to PurchaseManager.setup.
        String googlePayPublicKey = LocalizedStrings.getString(activity, "hg_google_pay_public_key");

        PurchaseManager.getInstance().setup(activity, googlePayPublicKey);
    }

    /**
     * SDK支付方法
     *
     * @param orderInfo 支付信息，其中必须包含支付金额、游戏方订单号和商品编号和支付方式
     * @param callback  支付回调接口
     */
    public void pay(Activity activity, OrderInfo orderInfo, LoginCallback<PayResult> callback) {
        // 保存当前activity和支付回调接口
        this.activity = activity;
        // These fields are read later by dispatchOrder, onPaySuccess, onPayFail and the failure
        // branch of createOrder, so a second pay call before the first finishes redirects the
        // first order's results.
        this.callback = callback;

        // 支付类型设置为谷歌支付
        orderInfo.setPayType(1);

        // Setting pay type 1 before creating the order means the Order built on success carries 1,
        // so dispatchOrder takes the PurchaseManager branch.
        createOrder(activity, orderInfo);
    }

    /**
     * 创建订单
     */
    public final void createOrder(Context context, final OrderInfo orderInfo) {
        UserInfo userInfo = SdkConfig.getInstance().getUserInfo();

        // With no logged-in user the uid is an empty string, not null, and it is captured before
        // the request is sent.
        final String uid = (userInfo == null ? "" : userInfo.getUid());
        ApiClient.getInstance().createOrder(context, orderInfo, new LoginCallback<String>() {

            @Override
            public void onSuccess(String orderId) {
                // 创建订单信息对象
                Order order = new Order();
                order.setUid(uid);
                order.setUuid(SdkConfig.getInstance().getAppKey());
                order.setPrice(orderInfo.getPrice());
                order.setCurrencyType(orderInfo.getCurrencyType());
                order.setProductId(orderInfo.getProductId());
                order.setProductName(orderInfo.getProductName());
                order.setPayType(orderInfo.getPayType());
                order.setPayUrl(orderInfo.getPayUrl());
                // The id returned by the server becomes orderId, while the game's own id from
                // OrderInfo is stored separately as gameOrderId.
                order.setOrderId(orderId);
                order.setGameOrderId(orderInfo.getOrderId());
                order.setExtension(orderInfo.getExtra());

                dispatchOrder(order);
            }

            /**
             * 创建订单失败
             */
            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    // MessageFormat formats the int code as a number, so a code of 1001 is
                    // rendered with grouping, for example "1,001" in an English locale.
                    callback.onFailure(7, MessageFormat.format("创建订单失败，code = {0} msg = {1}", code, msg));
                }
            }
        });

    }

    /**
     * 调起支付
     *
     * @param order 订单信息
     */
    public final void dispatchOrder(Order order) {
        // 将订单信息写入本地缓存
        PayInfoCache.getInstance().savePayInfo(order);
        // The order is saved and persisted before the purchase starts, so the cache holds it even
        // if the purchase flow never returns.
        PayInfoCache.getInstance().persistAll();

        // 1为谷歌支付
        if (order.getPayType() == 1) {
            // Any pay type other than 1 does nothing here, and no callback is fired.
            PurchaseManager.getInstance().pay(activity, order.getProductId(), order.getOrderId(), new LoginCallback<PayResult>() {
                @Override
                public void onSuccess(PayResult payResult) {
                    onPaySuccess(payResult);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    onPayFail(errCode, errMsg);
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code RequestCodes.requestCodeLogin is forwarded to PurchaseManager; any
        // other code is ignored.
        if (requestCode == RequestCodes.requestCodeLogin) {
            PurchaseManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 支付成功处理方法
     *
     * @param payResult 支付返回数据
     */
    public void onPaySuccess(PayResult payResult) {
        // With no stored callback the result is dropped without notice; onPayFail does the same.
        if (callback == null) {
            return;
        }

        callback.onSuccess(payResult);

    }

    /**
     * 支付失败处理方法
     */
    public void onPayFail(int errCode, String errMsg) {
        if (callback == null) {
            return;
        }

        callback.onFailure(errCode, errMsg);

    }
}
