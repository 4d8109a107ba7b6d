package app.core;

public class RequestCodes {

    public static int requestCodeLogin = 0xe01;

    public static int requestCodeAccount = 0xe02;

    /**
     * Assigned by FacebookLogin.initialize when the SDK inits; 0 until then.
     */
    public static int requestCodeSharing;

    public static int requestCodePay = 0xe03;
}
