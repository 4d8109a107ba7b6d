/*
 * Default hooks for a permission request's outcome, each only logging through PermissionLog so
 * subclasses override just what they need. PermissionManager calls onRationaleRequired first for
 * permissions the user can no longer be asked about, and calls onPermissionsDenied only when it
 * returns false.
 */
package permission.request;

import java.util.List;

public abstract class PermissionCallback {

        /**
         * 所有权限均已授权
         */
        public void onPermissionsGranted(int requestCode){
            PermissionLog.logDebug("onPermissionsAccess：code =" + requestCode);
        }

        /**
         * 权限被拒绝且不再询问；返回 true 表示已处理，不再回调 onPermissionsDenied
         */
        public boolean onRationaleRequired(int requestCode, List<String> permissions){
            PermissionLog.logDebug("onDismissAsk：code =" + requestCode + " " + permissions.toString());
            return  false;
        }

        /**
         * 权限被拒绝
         */
        public void onPermissionsDenied(int requestCode, List<String> permissions){
            PermissionLog.logDebug("onPermissionsDismiss：code =" + requestCode + " " + permissions.toString());
        }
}
