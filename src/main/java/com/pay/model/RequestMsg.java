/*
 * Holds one payment order request as a serializable bean that is filled through setters and read
 * through getters. Every field is a String except the amount, which is a double. SignClickListener
 * fills body, mchId, notifyUrl, outTradeNo, sellerId and appId from the form, so money keeps its
 * default of 0.0 there.
 */
package com.pay.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing fields changes it.
 */
public class RequestMsg implements Serializable {

	private String mchId;
	/**
	 * Stays 0.0 until setMoney runs.
	 */
	private double money;
	private String body;
	private String notifyUrl;
	private String outTradeNo;
	private String sign;
	private String signKey;
	private String partner;
	private String appKey;
	private String sellerId;
	private String appId;
	private String tradeType;
	private String timeStamp;
	private String nonceStr;
	private String attach;

	public String getAttach() {
		return attach;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getAppId() {
		return appId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getMchId() {
		return mchId;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public double getMoney() {
		return money;
	}

	public void setMchId(String mchId) {
		this.mchId = mchId;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String toString() {
		// Prints mchId, money, body, notifyUrl, outTradeNo, signKey, sign, partner, appKey and
		// appId in that order. It leaves out tradeType, sellerId, timeStamp, nonceStr and attach,
		// and a null field prints as the text null.
		return "RequestMsg [mchId=" + mchId + ", money=" + money + ", body="
				+ body + ", notifyUrl=" + notifyUrl + ", outTradeNo="
				+ outTradeNo + ", signKey=" + signKey + ", sign=" + sign
				+ ", partner=" + partner + ", appKey=" + appKey + ", appId="
				+ appId + "]";
	}



}
