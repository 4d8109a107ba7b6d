/*
 * Connects a Cocos2d-x JavaScript game to GameSdk for setup, sign-in and payment. init stores the
 * activity, app id and key in static fields, and startLogin and makePayment reuse them, so init
 * must run first. SDK callbacks become AppHelper calls, built as script strings and evaluated on
 * the GL thread through Cocos2dxJavascriptJavaBridge. Every argument goes through escapeJs so it
 * fits inside a single-quoted JS literal. Payments also show a toast on the UI thread and report
 * to StatisticsEventMgr.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.core.GameSdk;
import open.game.api.client.callback.ResultCallback;
import open.game.api.client.model.LoginResult;
import open.game.api.client.model.OrderInfo;
import open.game.api.client.model.PayResult;

import java.text.MessageFormat;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Hg5awGameMgr{

    /**
     * Set only by init. Every SDK call and toast here uses it, so init must run before any of
     * them.
     */
    private static Activity mActivity;
    private static String TAG = "======Hg5awGameMgr";

    /**
     * Kept so startLogin can call init again with the same credentials when sign-in reports that
     * the SDK is not initialised.
     */
    private static String mAppKey = "";
    private static String mAppId = "";
    /**
     * Both init callbacks set this to true, so it records that init returned, whatever the result.
     * Here it is only logged.
     */
    private static boolean isInitOk;

    public static void init(Activity activity,String appId,String appKey,ResultCallback callback){
        mActivity = activity;
        mAppId = appId;
        mAppKey = appKey;
        Log.i(TAG,"开始初始化");
        GameSdk.getInstance().setDebugMode(false);
        // Both branches call the caller's callback, so callback must not be null.
        GameSdk.getInstance().init(mActivity, appId, appKey, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                isInitOk = true;
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                isInitOk = true;
                callback.onFailure(code,msg);
            }

        });
    }

    /**
     * The result reaches JS through loginCompleted, either directly or after one init-and-retry
     * round.
     */
    public static void startLogin(){
        Log.i(TAG,"开始本地登陆:"+isInitOk);
        GameSdk.getInstance().signIn(mActivity,new ResultCallback<LoginResult>(){
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG,"登陆成功："+loginResult);
                loginCompleted(true,loginResult);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG,"登陆失败："+code+" == "+msg);
                // Only code 1 with this exact message starts the retry: init runs with the saved
                // id and key, then startLogin runs again. Any other failure, or a failed re-init,
                // reports a failed login.
                if(code==1&&"SDK未完成初始化".equals(msg)){
                    Hg5awGameMgr.init(mActivity,mAppId,mAppKey,new ResultCallback(){

                        @Override
                        public void onSuccess(Object result) {
                            Hg5awGameMgr.startLogin();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            loginCompleted(false,null);
                        }

                    });
                }else{
                    loginCompleted(false,null);
                }
            }
        });
    }

    public static void makePayment(String cpId,final String productId,String uid, String extra){
        // Unknown product ids get the table's default price of 4.99.
        double price = StatisticsEventMgr.getPrice(productId);
        // For example, uid "u7" at millisecond 1000 gives "u7-1000-537". The last part is 1 to
        // 1000, because Math.random() is in [0,1), times 1000 plus 1, then truncated.
        String orderId = uid+"-"+System.currentTimeMillis()+"-"+(int)(Math.random()*1000+1); // 游戏的订单ID
        // The amount is the double as text, so 4.99 becomes "4.99". Every field except order id,
        // amount, product id, role id and extra is a fixed constant.
        final OrderInfo orderInfo = new OrderInfo.Builder()
        .setOrderId(orderId)
        .setAmount(price+"")
        .setProductId(productId)
            .setProductName("获取\u2fa6币") // 商品名
            .setChannel("1") // 渠道号
            .setServerId("Server001") // 应用区服号
            .setRoleId(uid) // 应用内玩家ID
            .setExtraInfo(extra) // 额外信息
            .setLevel("30") // 玩家等级
            .setCurrency("USD") // 请求支付的币种
            .setDescription("") // 产品描述
            .setNotes("extension form game") // 备注
            .build();
            Log.i(TAG,"开始支付——"+orderInfo.getOrderId()+" == "+orderInfo.getProductId());

            // Both callbacks call AppHelper.paySuccessBack with the same argument order: status (1
            // on success, 0 on failure), then the escaped product id, order id and extra.
            GameSdk.getInstance().signInWithPlatform(mActivity, orderInfo, new ResultCallback<PayResult>(){

                @Override
                public void onSuccess(PayResult payResult) {
                    Log.i(TAG,"pay success : " +payResult.toString());
                    final String script = String.format("AppHelper.paySuccessBack('%s','%s','%s','%s')",1,escapeJs(productId),escapeJs(orderId),escapeJs(orderInfo.extra));
                    // Script evaluation is posted to the GL thread and the toast to the UI thread,
                    // so neither depends on the thread that runs the SDK callback.
                    Cocos2dxHelper.runOnGLThread(() -> {
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    });
                    mActivity.runOnUiThread(()->{
                        Toast.makeText(mActivity,"購入成功",Toast.LENGTH_SHORT).show();
                    });
                    // Success and failure report to analytics under different event names, with
                    // the same product and order ids.
                    StatisticsEventMgr.goglePayEvent("google_pay_success",productId, orderId);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.i(TAG,MessageFormat.format("pay failure, code = {0}, msg = {1}.", code, msg));
                    final String script = String.format("AppHelper.paySuccessBack('%s','%s','%s','%s')",0,escapeJs(productId),escapeJs(orderId),escapeJs(orderInfo.extra));
                    Cocos2dxHelper.runOnGLThread(() -> {
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    });
                    mActivity.runOnUiThread(()->{
                        Toast.makeText(mActivity,"購入に失敗しました",Toast.LENGTH_SHORT).show();
                    });
                    StatisticsEventMgr.goglePayEvent("google_pay_fail",productId, orderId);
                }
            });
        }


        public static void loginCompleted(boolean success,LoginResult loginResult){
            // Three empty strings tell JS the login failed. On success only the uid is filled, so
            // success needs a non-null loginResult.
            String script = String.format("AppHelper.appLoginCompleted('%s','%s','%s')","", "","");
            if(success){
                script = String.format("AppHelper.appLoginCompleted('%s','%s','%s')",escapeJs(loginResult.getUid()), "","");
            }
            Log.d(TAG,script);
            final String loginScript = script;
            // The lambda captures loginScript, a final copy, because Java lambdas cannot capture
            // the reassigned local script.
            Cocos2dxHelper.runOnGLThread(() -> {
                Cocos2dxJavascriptJavaBridge.evalString(loginScript);
            });
        }

        private static String escapeJs(Object value){
            String str = String.valueOf(value);
            StringBuilder sb = new StringBuilder(str.length());
            for (char c : str.toCharArray()) {
                switch (c) {
                    case '\\': sb.append("\\\\"); break;
                    case '\'': sb.append("\\'"); break;
                    case '"': sb.append("\\\""); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            return sb.toString();
        }

    }
