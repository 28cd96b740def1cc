package com.pay.service;

import com.pay.model.RequestMsg;
import com.pay.model.ResponseMsg;

/**
 * Stand-in for the remote payment service that com.pay.sign's form submits its signed orders to
 * (no such service can be reached here). It takes the order and answers unpaid.
 */
public final class PayService {

	public static final String STATUS_FAILED = "FAIL";

	private PayService() {
	}

	/** Answers the order unpaid (failed status, its trade number echoed back); the signature is not checked. */
	public static ResponseMsg submit(RequestMsg msg, String sign) {
		ResponseMsg res = new ResponseMsg();
		res.setTradeNo(msg.getOutTradeNo());
		res.setStatus(STATUS_FAILED);
		res.setErrorMsg("not paid");
		return res;
	}
}
