/*
 * Builds an InOrderRequest from an optional cursor plus the app id read from AppConstants.
 */
package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.common.ui.AppConstants;
import com.elvofen.speax.protocol.CallModels.InOrderRequest;

public class InOrderBody extends BaseRequest {
    public String cursor;

    @Override
    protected byte[] encodeBody() {
        InOrderRequest.Builder builder = InOrderRequest.newBuilder();
        // A null or empty cursor leaves the field unset, while the app id below is always sent.
        if (!TextUtils.isEmpty(cursor)) {
            builder.setCursor(cursor);
        }
        builder.setAppId(AppConstants.appId);
        return builder.build().toByteArray();
    }
}
