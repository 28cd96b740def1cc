package com.elvofen.speax.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {

	@Test
	public void alipayAttemptReportsUnpaid() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(activity.getPackageManager()).installPackage(alipay);
		final int[] status = {0};
		PaymentManager.pay(activity, 0, "order-1", "biz_content={}", new PaymentManager.PayCallback() {
			@Override public void onPayResult(int errorCode, String orderId, int payStatus) {
				status[0] = payStatus;
			}
		});
		for (int i = 0; i < 500 && status[0] == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, status[0]);
	}
}
