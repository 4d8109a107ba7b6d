package permission.request;

import android.text.TextUtils;

/**
 * Callers still build the message string even though nothing is written.
 */
public class PermissionLog {

    /**
     * 不输出日志，仅检查消息是否为空
     */
    public static void logDebug(String msg) {
        TextUtils.isEmpty(msg);
    }

}
