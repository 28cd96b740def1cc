package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.HangUpRequest;

public class HangUpBody extends BaseRequest {
    public long timestamp;
    public long userId;
    public String reason;

    @Override
    protected byte[] encodeBody() {
        HangUpRequest.Builder builder = HangUpRequest.newBuilder();
        // userId and timestamp are always sent, even when they are zero.
        builder.setUserId(userId);
        // A null or empty reason leaves the field unset.
        if (!TextUtils.isEmpty(reason)) {
            builder.setReason(reason);
        }
        builder.setTimestamp(timestamp);
        return ((HangUpRequest) builder.build()).toByteArray();
    }
}
