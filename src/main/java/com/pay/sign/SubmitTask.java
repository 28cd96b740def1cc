package com.pay.sign;

import android.os.AsyncTask;

import com.elvofen.speax.R;
import com.pay.model.RequestMsg;
import com.pay.model.ResponseMsg;
import com.pay.service.PayService;

/**
 * Sends the order with the form's signature to the payment service and shows the answer on the form.
 */
final class SubmitTask extends AsyncTask<RequestMsg, Void, ResponseMsg> {

	private MainActivity form;
	private String sign;

	SubmitTask(MainActivity form) {
		this.form = form;
		// The signature is read when the task is built, so a later change on the form does not
		// reach this submit.
		this.sign = form.sign;
	}

	@Override
	protected ResponseMsg doInBackground(RequestMsg... msgs) {
		// Runs off the main thread; only the first message is sent.
		return PayService.submit(msgs[0], sign);
	}

	@Override
	protected void onPostExecute(ResponseMsg res) {
		// onPostExecute runs on the main thread, so the form's views can be set here.
		form.tradeNoText.setText(res.getTradeNo());
		form.resultText.setText(form.getString(R.string.pay_result, res.getStatus(), res.getErrorMsg()));
	}
}
