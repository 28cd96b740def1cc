/*
 * Handles a click on the sign button. It copies the form's inputs and a fresh trade number into a
 * RequestMsg, signs five of those values through MainActivity.sign, logs the signature and passes
 * the message to a new SubmitTask.
 */
package com.pay.sign;

import android.util.Log;
import android.view.View;

import com.pay.model.RequestMsg;

import java.util.HashMap;
import java.util.Map;

final class SignClickListener implements android.view.View.OnClickListener {

	private MainActivity form;

	SignClickListener(MainActivity form) {
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		RequestMsg msg = new RequestMsg();
		msg.setBody(form.bodyInput.getText().toString());
		msg.setMchId(form.mchIdInput.getText().toString());
		msg.setNotifyUrl(form.notifyUrlInput.getText().toString());
		msg.setOutTradeNo(MainActivity.generateNonce());
		msg.setSellerId(form.sellerIdInput.getText().toString());
		msg.setAppId(form.appIdInput.getText().toString());
		// parameters that go into the signature
		Map<String, String> signs = new HashMap<String, String>();
		signs.put("body", form.bodyInput.getText().toString());
		signs.put("mchId", form.mchIdInput.getText().toString());
		signs.put("outTradeNo", msg.getOutTradeNo());
		signs.put("sellerId", msg.getSellerId());
		signs.put("notifyUrl", form.notifyUrlInput.getText().toString());
		// A click callback runs on the UI thread, which sign needs for its view update. The
		// outTradeNo signed here is the same value stored on msg.
		String buff = MainActivity.sign(form, signs);
		Log.i("signdemo","sign-->" + buff);
		new SubmitTask(form).execute(msg);
	}
}
