/*
 * Builder-style front end over the PermissionManager singleton: setters return this, and
 * requestPermissions checks the given permissions before asking. With a callback it records the
 * activity and permissions, then registers the callback under requestCode, which defaults to 1.
 * Without a callback it sends a code-0 request whose answer is never delivered. retry repeats the
 * last recorded request.
 */
package permission.request;

import android.app.Activity;
import android.content.Context;

public class PermissionRequest {
    public int requestCode = 1;
    public PermissionCallback callback = null;
    public Activity activity = null;
    public String[] permissions = null;

    public static PermissionRequest create() {
        return new PermissionRequest();
    }

    /**
     * setRequestCode
     * 设置请求码
     */
    public PermissionRequest setRequestCode(int requestCode){
        this.requestCode = requestCode;
        return this;
    }

    /**
     * setActivity
     * 设置当前活动
     */
    public PermissionRequest setActivity(Activity activity){
        this.activity = activity;
        return this;
    }

    /**
     * setCallback
     * 设置回调
     */
    public PermissionRequest setCallback(PermissionCallback callback){
        this.callback = callback;
        return this;
    }

    /**
     * setPermissions
     *  设置权限列表
     */
    public PermissionRequest setPermissions(String ...permissions){
        this.permissions = permissions;
        return this;
    }

    /**
     * requestPermissions
     * 权限请求接口
     */
    public void requestPermissions(Activity activity, String ...permissions){
        // Without a callback nobody learns the outcome; an already granted set simply returns.
        if (callback==null){
            if (hasPermissions(activity, permissions)) {
                return;
            }

            PermissionManager.getInstance().requestPermissions(activity,permissions);
        }else{
            if (hasPermissions(activity, permissions)) {
                // When everything is already granted, onPermissionsGranted runs synchronously and
                // no system dialog appears.
                callback.onPermissionsGranted(requestCode);
                return;
            }
            // Stored so that retry can repeat the same request after the user changes settings.
            this.activity = activity;
            this.permissions = permissions;
            PermissionManager.getInstance().requestWithCallback(activity, requestCode, callback, this.permissions);
        }
    }

    /**
     * hasPermissions
     * 权限查询接口
     * @return true:已授权, false:未授权
     */
    public boolean hasPermissions(Context context, String ...permissions){
        return PermissionManager.getInstance().checkPermissions(context, permissions);
    }

    /**
     * retry
     * 权限请求：拒绝无询问授权重试接口
     */
    public void retry() {
        // retry needs an activity and permissions from the setters or from an earlier callback
        // request; without them it does nothing.
        if (activity == null) {
            return;
        }

        if (permissions == null) {
            return;
        }

        requestPermissions(activity, permissions);
    }
}
