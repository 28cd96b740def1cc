package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.ReportResponse;

public class HangUpBody extends BaseRequest {
    public long timestamp;
    public long userId;
    public String reason;

    @Override
    protected byte[] encodeBody() {
        ReportResponse.Builder builder = ReportResponse.newBuilder();
        // userId and timestamp are always sent, even when they are zero.
        builder.setUserId(userId);
        // A null or empty reason leaves the field unset.
        if (!TextUtils.isEmpty(reason)) {
            builder.setReason(reason);
        }
        builder.setTimestamp(timestamp);
        return ((ReportResponse) builder.build()).toByteArray();
    }
}
