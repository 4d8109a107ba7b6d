/*
 * Holds one purchase order as it moves from creation to completion. PayManager fills it from the
 * game's OrderInfo and the server order id. resendTimes, consumed and callbackInfo hold state
 * recorded after the order is created. Every String field starts as an empty string except payUrl,
 * which starts null, and payType starts at 1. toString renders all fields as JSON-shaped text.
 */
package app.pay.order;

import org.json.JSONObject;

/**
 * 订单信息类
 *
 */
public class Order {

    /**
     * 玩家uid
     */
    public String uid = "";

    /**
     * 游戏uuid
     */
    public String uuid = "";

    /**
     * 支付价格
     */
    public String price = "";

    /**
     * 游戏方订单号
     */
    public String gameOrderId = "";

    /**
     * 平台订单号
     */
    public String orderId = "";

    /**
     * 商品编号
     */
    public String productId = "";

    /**
     * 商品名称
     */
    public String productName = "";

    /**
     * 货币类型
     */
    public String currencyType = "";

    /**
     * 支付方式类型，现在只能选择谷歌支付方式
     */
    public int payType = 1;

    /**
     * 支付方式链接
     */
    public String payUrl;

    /**
     * 游戏方扩展字段
     */
    public String extension = "";

    /**
     * Starts at 0 and changes only through incrementResendTimes or setResendTimes.
     */
    public int resendTimes = 0;

    /**
     * Defaults to false until setConsumed is called.
     */
    public boolean consumed;

    /**
     * Null until setCallbackInfo is called, and toString then prints it as the text null.
     */
    public JSONObject callbackInfo;

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public int getResendTimes() {
        return resendTimes;
    }

    public void incrementResendTimes() {
        // Adds one per call with no upper limit, so three calls from 0 leave 3.
        resendTimes++;
    }

    public void setResendTimes(int resendTimes) {
        // Overwrites the counter outright, for example when a stored value is restored.
        this.resendTimes = resendTimes;
    }

    public JSONObject getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(JSONObject callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    /**
     * 获取uid
     *
     * @return uid。
     */
    public String getUid() {
        return uid;
    }

    /**
     * 设置uid
     *
     */
    public void setUid(String uid) {
        // Setters store whatever they receive, including null, which replaces the empty-string
        // default.
        this.uid = uid;
    }

    /**
     * 获取uuid
     *
     * @return uuid。
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * 设置uuid
     *
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 获取支付价格
     *
     * @return 支付价格。
     */
    public String getPrice() {
        return price;
    }

    /**
     * 设置支付价格
     *
     */
    public void setPrice(String price) {
        // Price is kept as text and is not parsed or checked here.
        this.price = price;
    }

    /**
     * 获取货币类型
     *
     * @return 货币类型。
     */
    public String getCurrencyType() {
        return currencyType;
    }

    /**
     * 设置货币类型
     *
     */
    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    /**
     * 获取游戏方订单号
     *
     * @return 游戏方订单号。
     */
    public String getGameOrderId() {
        return gameOrderId;
    }

    /**
     * 设置游戏方订单号
     *
     */
    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    /**
     * 获取平台订单号
     *
     * @return 平台订单号。
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 设置平台订单号
     *
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 获取商品编号
     *
     * @return 商品编号。
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 设置商品编号
     *
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 设置商品名称
     *
     */
    public void setProductName(String productName) {
        // productName has no getter; it is read through the public field or toString.
        this.productName = productName;
    }

    /**
     * 获取支付方式类型
     *
     * @return 支付方式类型。
     */
    public int getPayType() {
        return payType;
    }

    /**
     * 设置支付方式类型
     *
     */
    public void setPayType(int payType) {
        // Any int is accepted, but PayManager.dispatchOrder starts a purchase only for 1.
        this.payType = payType;
    }

    /**
     * 设置支付方式链接
     *
     */
    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * 获取游戏方扩展字段
     *
     * @return 游戏方扩展字段。
     */
    public String getExtension() {
        return extension;
    }

    /**
     * 设置游戏方扩展字段
     *
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * 对象toString方法
     *
     * @return 对象的字符串形式。
     */
    @Override
    public String toString() {
        // Every value is wrapped in quotes, including the int and boolean ones, so resendTimes 2
        // gives "resendTimes":"2", a null payUrl gives "payUrl":"null", and consumed appears under
        // the key isConsumed.
        return "{"
                + "\"uid\":\"" + uid + "\","
                + "\"uuid\":\"" + uuid + "\","
                + "\"price\":\"" + price + "\","
                + "\"gameOrderId\":\"" + gameOrderId + "\","
                + "\"orderId\":\"" + orderId + "\","
                + "\"productId\":\"" + productId + "\","
                + "\"productName\":\"" + productName + "\","
                + "\"payType\":\"" + payType + "\","
                + "\"payUrl\":\"" + payUrl + "\","
                + "\"currencyType\":\"" + currencyType + "\","
                + "\"callbackInfo\":\"" + callbackInfo + "\","
                + "\"extension\":\"" + extension + "\","
                + "\"resendTimes\":\"" + resendTimes + "\","
                + "\"isConsumed\":\"" + consumed + "\""
                + "}";
    }

}
