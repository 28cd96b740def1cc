/*
 * Holder of a payment's token id, trade type and app id.
 */
package com.switfpass.pay.bean;

import java.io.Serializable;

/**
 * Stand-in for the SwiftPass pay SDK's RequestMsg: one payment the merchant server prepared.
 */
public class RequestMsg implements Serializable {

    private String tokenId;
    private String tradeType;
    private String appId;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
