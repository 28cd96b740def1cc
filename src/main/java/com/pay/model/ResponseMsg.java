/*
 * Carries the fields of a payment reply as a serializable bean: return and result codes, a status,
 * an error message, a pay URL, a trade number and a nonce. Each is a String and stays null until
 * its setter runs.
 */
package com.pay.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form's id is derived from the fields and
 * changes when they change.
 */
public class ResponseMsg implements Serializable {

	private String returnCode;
	private String resultCode;
	private String status;
	private String errorMsg;
	private String payUrl;
	private String tradeNo;
	private String nonce;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
