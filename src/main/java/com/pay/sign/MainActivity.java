/*
 * Shows a payment signing form. onCreate inflates the layout, stores its inputs and output views
 * in package-visible fields, and wires the sign button to SignClickListener. That listener reads
 * those fields and gets a random trade number from generateNonce. It then calls sign, which builds
 * a sorted key=value string, hashes it with MD5, stores the hex in the sign field and writes it to
 * signText. The listener shares the view fields, so onCreate must have run before any click.
 */
package com.pay.sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.elvofen.speax.R;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class MainActivity extends Activity {

	EditText bodyInput;
	EditText mchIdInput;
	EditText notifyUrlInput;
	EditText sellerIdInput;
	EditText appIdInput;
	TextView signText;
	TextView tradeNoText;
	TextView resultText;
	/** The last signature, sent along with the order. */
	String sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android rejects it once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_sign_form);
		bodyInput = (EditText) findViewById(R.id.pay_body);
		mchIdInput = (EditText) findViewById(R.id.pay_mch_id);
		notifyUrlInput = (EditText) findViewById(R.id.pay_notify_url);
		sellerIdInput = (EditText) findViewById(R.id.pay_seller_id);
		appIdInput = (EditText) findViewById(R.id.pay_app_id);
		signText = (TextView) findViewById(R.id.pay_sign_text);
		tradeNoText = (TextView) findViewById(R.id.pay_trade_no);
		resultText = (TextView) findViewById(R.id.pay_result);
		findViewById(R.id.pay_sign).setOnClickListener(new SignClickListener(this));
	}

	/** A fresh random string, used as the order's trade number. */
	static String generateNonce() {
		// A UUID string has 36 characters, and dropping its 4 hyphens leaves 32 lower-case hex
		// characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Signs the parameters: key=value pairs sorted by key, joined with '&', hashed with MD5 (upper-case
	 * hex). The signature is kept and shown on the form.
	 */
	static String sign(MainActivity form, Map<String, String> params) {
		StringBuilder buf = new StringBuilder();
		// Copying into a TreeMap sorts the keys in natural String order, so the result does not
		// depend on the caller's map order. For example, the order comes out as body, mchId,
		// notifyUrl, outTradeNo, sellerId. A null value is appended as the text null.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (buf.length() > 0) {
				buf.append('&');
			}
			buf.append(e.getKey()).append('=').append(e.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buf.toString().getBytes("UTF-8"));
			// Signum 1 reads the 16 digest bytes as a non-negative number, and %032X pads the hex
			// to 32 upper-case digits so leading zero bytes are not dropped.
			form.sign = String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Every Java platform must provide MD5 and UTF-8, so this catch only turns checked
			// exceptions into an unchecked one.
			throw new IllegalStateException(e);
		}
		// This updates a view, so sign has to be called on the UI thread.
		form.signText.setText(form.sign);
		return form.sign;
	}

}
