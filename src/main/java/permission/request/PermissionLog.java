/*
 * Logging sink for the permission package: logDebug discards every message.
 */
package permission.request;

public class PermissionLog {

    /**
     * 不输出日志
     */
    public static void logDebug(String msg) {
    }

}
