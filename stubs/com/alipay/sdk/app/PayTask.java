package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask. Billing is not available here: every pay attempt ends unpaid,
 * answered as the user backing out of the payment (resultStatus 6001).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the SDK and returns the result string: resultStatus={..};memo={..};result={..}.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={payment cancelled};result={}";
    }
}
