package com.switfpass.pay;

/**
 * Stand-in for the SwiftPass pay SDK's MainApplication: the trade type of a WeChat in-app payment.
 */
public class MainApplication {
    public static final String WX_APP_TYPE = "pay.weixin.app";
}
