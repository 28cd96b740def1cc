/*
 * Starts a payment on one of two platforms chosen by an integer, and keeps per-order callbacks in
 * a static map keyed by order id. pay hands the order to the platform, and only the Alipay branch
 * stores the callback. The Alipay result reaches its caller through takeCallback, which finds a
 * callback only if pay stored one under that order id.
 */
package com.elvofen.speax.payment;

import android.app.Activity;

import com.elvofen.speax.payment.platform.AlipayPlatform;
import com.elvofen.speax.payment.platform.WechatPlatform;
import com.elvofen.speax.util.AppLog;

import java.util.HashMap;
import java.util.Map;

public class PaymentManager {

    /**
     * A second pay with the same order id replaces the earlier callback.
     */
    public static Map<String, PayCallback> callbacks = new HashMap<>();

    public interface PayCallback {
        void onPayResult(int errorCode, String orderId, int status);

    }

    public static PayCallback takeCallback(String orderId) {
        return takeCallback(orderId, true);
    }

    /**
     * With remove false the callback stays for a later take; an unknown order id gives null either
     * way.
     */
    public static PayCallback takeCallback(String orderId, boolean remove) {
        PayCallback c = callbacks.get(orderId);
        if (remove) {
            callbacks.remove(orderId);
        }
        return c;
    }

    public static void pay(Activity activity, final int platform, final String orderId, final String param, PayCallback callback) {
        AppLog.debug("PaymentManager pay platform = %s, payParam = %s", platform, param);
        // Cleared for every platform except 0, so platform 1 and any other value leave no callback
        // stored.
        boolean isChoicePay = true;
        switch (platform) {
            case 0:
                AlipayPlatform.getInstance().payWithAlipay(activity, orderId, param);
                break;
            case 1:
                WechatPlatform.getInstance().payWithWechat(activity, orderId, param);
                // 没有 break，继续执行 default，不保存回调
            default:
                isChoicePay = false;
                break;
        }
        if (isChoicePay) {
            putCallback(orderId, callback);
        }
    }

    private static void putCallback(String key, PayCallback callback) {
        callbacks.put(key, callback);
    }

}
