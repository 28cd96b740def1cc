/*
 * Opens the sign form with AsyncTask work run inline, fills its inputs, taps the sign button and
 * checks the output fields. tapSign sets body, mchId, notifyUrl, sellerId and appId, drains the
 * main looper, and requires the unpaid answer before returning the generated trade number. The
 * expected signature is the upper-case hex MD5 of the fields joined as key=value pairs with &,
 * keys in alphabetical order, and appId is not part of it. MainActivity.sign must give the same
 * digest for a HashMap of the same pairs whatever its order, and a different one once a value
 * changes.
 */
package com.pay.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvofen.speax.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PayFormTest {

	private MainActivity form;

	@Before
	public void openForm() {
		// Running AsyncTask work on the calling thread lets the sign request finish within the
		// looper idle in tapSign.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.pay.sign.MainActivity");
		// Fails early if the manifest declares no activity under this class name.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		form = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private String tapSign(String body) {
		form.bodyInput.setText(body);
		form.mchIdInput.setText("m1");
		form.notifyUrlInput.setText("http://127.0.0.1/notify");
		form.sellerIdInput.setText("s1");
		form.appIdInput.setText("a1");
		form.findViewById(R.id.pay_sign).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("FAIL: not paid", form.resultText.getText().toString());
		return form.tradeNoText.getText().toString();
	}

	private static String md5(String s) throws Exception {
		// %032X pads to 32 upper-case hex digits, so a digest with leading zero bytes keeps its
		// full width.
		return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}

	@Test
	public void signsSortedFieldsAndShowsUnpaidAnswer() throws Exception {
		String tradeNo = tapSign("Coffee");
		assertEquals(32, tradeNo.length());
		String signed = form.signText.getText().toString();
		assertEquals(md5("body=Coffee&mchId=m1&notifyUrl=http://127.0.0.1/notify&outTradeNo=" + tradeNo + "&sellerId=s1"), signed);

		Map<String, String> params = new HashMap<String, String>();
		params.put("sellerId", "s1");
		params.put("outTradeNo", tradeNo);
		params.put("notifyUrl", "http://127.0.0.1/notify");
		params.put("mchId", "m1");
		params.put("body", "Coffee");
		assertEquals(signed, MainActivity.sign(form, params));
		params.put("body", "Tea");
		assertNotEquals(signed, MainActivity.sign(form, params));
	}

	@Test
	public void emptyFieldIsSignedAsEmptyValue() throws Exception {
		// An empty body still appears as body= at the head of the signed string.
		String tradeNo = tapSign("");
		assertEquals(md5("body=&mchId=m1&notifyUrl=http://127.0.0.1/notify&outTradeNo=" + tradeNo + "&sellerId=s1"),
				form.signText.getText().toString());
	}
}
