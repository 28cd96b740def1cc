package com.tencent.mm.opensdk.openapi;

/**
 * Stand-in for the WeChat open SDK's IWXAPI.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();
}
