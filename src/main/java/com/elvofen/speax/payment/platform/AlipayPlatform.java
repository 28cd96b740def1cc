/*
 * Runs an Alipay payment on a new worker thread, parses the raw result string and reports success
 * or failure to the order's callback on the main thread. payWithAlipay hands the order string to
 * the SDK's PayTask only when the Alipay app is enabled. It wraps the returned string in
 * AlipayResult and posts the callback lookup to AppContext.mainHandler. AlipayResult splits the
 * result into semicolon-separated fields and the result field into ampersand-separated pairs, and
 * isSuccess combines both.
 */
package com.elvofen.speax.payment.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.elvofen.speax.payment.PaymentManager;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.Clock;

import java.util.HashMap;
import java.util.Map;

public class AlipayPlatform {

    private static AlipayPlatform instance;

    private AlipayPlatform() {
    }

    /**
     * Created lazily on the first call and reused after that.
     */
    public static AlipayPlatform getInstance() {
        if (instance == null) {
            instance = new AlipayPlatform();
        }
        return instance;
    }

    /**
     * Returns true once the thread is started, which says nothing about the payment outcome; an
     * empty or null param starts nothing and returns false.
     */
    public boolean payWithAlipay(final Activity activity, final String key, final String param) {
        boolean result = false;
        if (!TextUtils.isEmpty(param)) {
            new Thread() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // When the app is not enabled nothing is posted, so the order's callback stays
                    // in the map and is not called here.
                    if (isInstalled(activity)) {
                        String resultStr = alipay.pay(param, true);
                        final AlipayResult alipayResult = new AlipayResult(resultStr);
                        AppContext.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Taking the callback removes it, so each order gets at most one
                                // result delivery; a later one finds none.
                                PaymentManager.PayCallback callback = PaymentManager.takeCallback(key);
                                // Status 1 means success and 2 means anything else; the error code
                                // passed is always 0.
                                int status = alipayResult.isSuccess() ? 1 : 2;
                                if (callback != null) {
                                    callback.onPayResult(0, key, status);
                                }
                            }
                        });
                    }
                }
            }.start();
            result = true;
        }
        return result;
    }

    public boolean isInstalled(Context context) {
        boolean installed = Clock.isPackageEnabled(context, "com.eg.android.AlipayGphone");
        return installed;
    }

    /**
     * Example raw result resultStatus={9000};memo={};result={success="true"&x=y} gives
     * resultStatus 9000, and params gets success mapped to true and x mapped to y.
     */
    public static class AlipayResult {
        public String resultStatus;
        private Map<String, String> params = new HashMap<String, String>();

        public AlipayResult(String rawResult) {
            // A result without any semicolon parses to nothing, which leaves resultStatus null so
            // isSuccess is false.
            if (rawResult.contains(";")) {
                String[] resultParams = rawResult.split(";");
                for (String resultParam : resultParams) {
                    // resultStatus is tested first because it also starts with result; with the
                    // checks swapped it would go to parseParams.
                    if (resultParam.startsWith("resultStatus")) {
                        resultStatus = extractValue(resultParam);
                    } else if (resultParam.startsWith("result")) {
                        parseParams(params, extractValue(resultParam));
                    }
                }
            }
        }

        /**
         * Takes the text before the first '=', or the whole string when there is none; a=b=c gives
         * a.
         */
        private String extractKey(String keyValue) {
            String key = keyValue;
            int index = key.indexOf('=');
            if (index >= 0) {
                key = key.substring(0, index);
            }
            return key;
        }

        private void parseParams(Map<String, String> result, String params) {
            String[] keyValues = params.split("&");
            if (keyValues != null && keyValues.length > 0) {
                for (String keyValue : keyValues) {
                    result.put(extractKey(keyValue), extractValue(keyValue));
                }
            }
        }

        /**
         * Takes the text after the first '=' and strips one pair of enclosing braces or double
         * quotes; a=b=c gives b=c, {9000} gives 9000, and a string without '=' gives null.
         */
        private String extractValue(String s) {
            String value = null;
            int index = s.indexOf('=');
            if (index >= 0) {
                value = s.substring(index + 1);
                if ((value.startsWith("{") && value.endsWith("}"))
                        || (value.startsWith("\"") && value.endsWith("\""))) {
                    value = value.substring(1, value.length() - 1);
                }
            }
            return value;
        }

        /**
         * Needs both status 9000 and a success pair whose value parses as true, so success="true"
         * passes while a missing pair or any other text fails.
         */
        public boolean isSuccess() {
            return "9000".equals(resultStatus) && params != null && params.containsKey("success")
                    && Boolean.parseBoolean(params.get("success"));
        }
    }

}
