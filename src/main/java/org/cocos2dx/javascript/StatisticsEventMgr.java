/*
 * Sends analytics events to AppsFlyer, Firebase Analytics and GameSdk. init must run first,
 * because it stores the activity and the FirebaseAnalytics instance in static fields that
 * goglePayEvent, setEvent and sendPayManage read. Purchase revenue comes from getPrice, a fixed
 * product-id table. Generic events arrive as an event name plus a JSON object whose values are
 * sent as strings.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import app.core.GameSdk;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class StatisticsEventMgr {

    public static Activity mActivity;

    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Maps a product id to a USD price by exact string match. Any id not in the chain, null
     * included, keeps the default 4.99 because equals on a literal returns false for null.
     * Example: the gold20 id returns 19.99, and an unknown id returns 4.99.
     */
    public static Double getPrice(String productId){

        Double price = 4.99;
        if("com.yoogame.zzjp.a01".equals(productId)) {
            price = 4.99;
        } else if("com.yoogame.zzjp.a02".equals(productId)) {
            price = 9.99;
        } else if("com.yoogame.zzjp.week".equals(productId)) {
            price = 1.99;
        } else if("com.yoogame.zzjp.a04".equals(productId)) {
            price = 1.99;
        } else if("com.yoogame.zzjp.gold10".equals(productId)) {
            price = 9.99;
        } else if("com.yoogame.zzjp.a06".equals(productId)) {
            price = 12.99;
        } else if("com.yoogame.zzjp.gold1".equals(productId)) {
            price = 0.99;
        } else if("com.yoogame.zzjp.gold5".equals(productId)) {
            price = 4.99;
        } else if("com.yoogame.zzjp.gold10".equals(productId)) {
            price = 9.99;
        } else if("com.yoogame.zzjp.gold20".equals(productId)) {
            price = 19.99;
        } else if("com.yoogame.zzjp.gold50".equals(productId)) {
            price = 49.99;
        } else if("com.yoogame.zzjp.gold100".equals(productId)) {
            price = 99.99;
        } else if("com.yoogame.zzjp.ad".equals(productId)) {
            price = 9.99;
        }

        return price;
    }

    /**
     * Reports one purchase to AppsFlyer, Firebase and the SDK, with revenue taken from the local
     * table. The Firebase bundle uses the event name as the key and the product id as the value.
     */
    public static void goglePayEvent(String eventName, String productId, String orderId) {
        Double price = getPrice(productId);

        // AppsFlyer gets the price as revenue, fixed currency USD and quantity 1, plus the product
        // and order ids.
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // 购买金额
        eventValues.put("af_revenue", price);
        // 收入的币种
        eventValues.put("af_currency", "USD");
        // 数量
        eventValues.put("af_quantity", 1);
        // 购买的SKU
        eventValues.put("af_content_id", productId);
        // 订单ID
        eventValues.put("order_id", orderId);
        eventValues.put("af_receipt_id", "0");
        // 上报打点
        AppsFlyerLib.getInstance().trackEvent(mActivity, "af_purchase", eventValues);

        Bundle bundle = new Bundle();
        bundle.putString(eventName, String.valueOf(productId));
        mFirebaseAnalytics.logEvent("af_purchase", bundle);
        // GameSdk gets the caller's event name, the product, the fixed "af_purchase" label and the
        // order id.
        GameSdk.getInstance().trackPurchase(eventName, productId, "af_purchase", orderId);
    }

    /**
     * FirebaseAnalytics.getInstance takes a Context, and the activity supplies it. Until this
     * runs, mFirebaseAnalytics is null for the event methods.
     */
    public static void init(Activity activity){
        mActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public static void loginSuccessful(String arg1){

    }

    /**
     * paramsJson must be a JSON object. Every value is read with getString, so numbers arrive as
     * strings. Bad JSON drops the event without any report because the catch is empty.
     */
    public static void setEvent(String eventName, String paramsJson){
        try{

            JSONObject rootObject = new JSONObject(paramsJson);
            Map<String,Object> eventValues = new HashMap<>();
            Iterator<String> iterator = rootObject.keys();
            Bundle bundle = new Bundle();
            // Each key in the JSON object is copied into the Bundle as a string.
            while (iterator.hasNext()){
                String key = iterator.next();
                String value = rootObject.getString(key);
                eventValues.put(key,value);
                bundle.putString(key, value);
            }
            eventValues.put("Event",eventName);
            // 上报打点
            GameSdk.getInstance().logEvent(eventName);
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }catch (Exception e){

        }
    }

    /**
     * Parses paramsJson the same way as setEvent, but logs to Firebase before GameSdk. Any
     * exception, such as a JSONException from text that is not a JSON object, is caught and
     * dropped without a report.
     */
    public static void sendPayManage(String eventName, String paramsJson){
        try{

            JSONObject rootObject = new JSONObject(paramsJson);
            Map<String,Object> eventValues = new HashMap<>();
            Iterator<String> iterator = rootObject.keys();
            Bundle bundle = new Bundle();
            while (iterator.hasNext()){
                String key = iterator.next();
                String value = rootObject.getString(key);
                eventValues.put(key,value);
                bundle.putString(key, value);
            }
            eventValues.put("Event",eventName);
            mFirebaseAnalytics.logEvent(eventName, bundle);
            GameSdk.getInstance().logEvent(eventName);
        }catch (Exception e){

        }
    }

    public static void onChargeSuccess(String arg1){

    }

    public static void onChargeRequest(String arg1, String arg2){

    }
}
