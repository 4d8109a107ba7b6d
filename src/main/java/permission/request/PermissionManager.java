/*
 * Routes runtime permission requests and their results through one shared registry of callbacks
 * keyed by request code. requestWithCallback registers a callback and asks the system, and the
 * host Activity must then pass its own onRequestPermissionsResult arguments to the method of the
 * same name here. Each result is split into granted and denied permissions. Denied permissions
 * whose rationale can no longer be shown go to onRationaleRequired before onPermissionsDenied is
 * considered. checkPermissions answers whether every listed permission is already granted without
 * asking the user.
 */
package permission.request;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps one callback per request code until its result is handled. Results reach them only when
 * forwarded to onRequestPermissionsResult.
 */
public class PermissionManager {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    public static volatile PermissionManager instance;
    /**
     * Static, so it is shared by every instance; onRequestPermissionsResult reads the field
     * directly, so results arriving before the first getCallbacks call are dropped.
     */
    public static volatile SparseArray<PermissionCallback> callbacks;

    public static PermissionManager getInstance(){
        if (instance==null){
            synchronized (PermissionManager.class){
                if (instance==null){
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public static SparseArray<PermissionCallback> getCallbacks(){
        if (callbacks==null){
            synchronized (PermissionManager.class){
                if (callbacks==null){
                    callbacks = new SparseArray<>(1);
                }
            }
        }
        return callbacks;
    }

    /**
     * onRequestPermissionsResult
     * 权限请求：响应回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity){
        // Code 0 is what requestPermissions sends when no callback is wanted, so there is nothing
        // to notify.
        if (requestCode==0){
            return;
        }

        if (null == callbacks || callbacks.size() == 0) return;
        PermissionCallback permissionCallback = callbacks.get(requestCode);
        if (permissionCallback == null) return;
        // An empty permissions array returns before removal, leaving the callback registered under
        // its code.
        if(permissions.length <= 0) return;

        // A null results array treats every requested permission as denied; the callback is
        // removed first so it fires only once.
        if(grantResults == null){
            callbacks.remove(requestCode);
            if(!permissionCallback.onRationaleRequired(requestCode, Arrays.asList(permissions))){
                permissionCallback.onPermissionsDenied(requestCode, Arrays.asList(permissions));
            }
            return;
        }

        // A results array shorter than the permissions returns without removing the callback, so a
        // later complete result with the same code can still reach it.
        if(grantResults.length < permissions.length) return;
        callbacks.remove(requestCode);

        List<String> granted = new ArrayList<>(),
                denied = new ArrayList<>(),
                denied_needRetry = new ArrayList<>();

        // Example: permissions {CAMERA, LOCATION} with results {GRANTED, DENIED} and no rationale
        // left for LOCATION give granted [CAMERA], denied [LOCATION], denied_needRetry [LOCATION].
        for(int i=0;i<permissions.length;i++){
            String per = permissions[i];
            if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                granted.add(per);
            } else {
                denied.add(per);
                // 不再弹出说明的权限（已选择“不再询问”）
                if(!shouldShowRationale(activity, per))
                    denied_needRetry.add(per);
            }
        }

        // Denial is reported when nothing was permanently denied or the callback declines to
        // handle those; the list it then gets holds every denied permission, not only the
        // permanent ones.
        boolean notifyDenied = denied_needRetry.isEmpty()
                || !permissionCallback.onRationaleRequired(requestCode, denied_needRetry);
        if(notifyDenied && !denied.isEmpty()) {
            permissionCallback.onPermissionsDenied(requestCode, denied);
        }

        // Granted is reported only when every requested permission was granted, so mixed results
        // reach only the denied hooks.
        if(!granted.isEmpty() && granted.size() == permissions.length){
            permissionCallback.onPermissionsGranted(requestCode);
        }
    }

    /**
     * requestWithCallback
     * 权限请求：请求回调
     */
    public void requestWithCallback(Activity activity, int requestCode, PermissionCallback callback, String ...permissions){
        // SparseArray.append with a code already present replaces the earlier callback, so only
        // the latest request per code is notified.
        if(requestCode != 0 || callback != null) {
            getCallbacks().append(requestCode, callback);
        }

        // The system dialog is requested even when nothing was registered.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * requestPermissions
     * 权限请求：无回调
     */
    public void requestPermissions(Activity activity, String ...permissions){
        // Code 0 makes onRequestPermissionsResult ignore the answer.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    /**
     * 是否需要向用户说明申请该权限的原因
     */
    public boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * checkPermissions
     * 权限检查
     */
    public boolean checkPermissions(Context context, String ...permissions){
        // Below Android 6.0 (M) permissions are granted at install time, so there is nothing to
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // With no permissions given the loop never runs and the result is true.
        boolean flag = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                break;
            }
        }
        return flag;
    }

}
