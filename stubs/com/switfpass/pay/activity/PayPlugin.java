package com.switfpass.pay.activity;

import android.app.Activity;
import android.widget.Toast;

import com.switfpass.pay.bean.RequestMsg;

/**
 * Stand-in for the SwiftPass pay SDK's PayPlugin. Billing is not available here: the WeChat app
 * that would take the payment is never reached, so nothing is paid; the user is told so.
 */
public class PayPlugin {

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        if (activity == null || msg == null || msg.getTokenId() == null) {
            throw new IllegalArgumentException("activity and a request with a token id are required");
        }
        Toast.makeText(activity, "WeChat Pay is not available", Toast.LENGTH_SHORT).show();
    }
}
