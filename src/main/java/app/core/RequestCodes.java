package app.core;

public class RequestCodes {

    public static int requestCodeLogin = 0xe01;

    public static int requestCodeAccount = 0xe02;

    /**
     * Never assigned, so it keeps the default 0.
     */
    public static int requestCodeSharing;

    public static int requestCodePay = 0xe03;
}
