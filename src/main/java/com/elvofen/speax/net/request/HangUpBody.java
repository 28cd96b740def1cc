package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.HangUpRequest;

public class HangUpBody extends BaseRequest {
    public long callTime;
    public long userId;
    public String channel;

    @Override
    protected byte[] encodeBody() {
        HangUpRequest.Builder builder = HangUpRequest.newBuilder();
        // userId and callTime are always sent, even when they are zero.
        builder.setUserId(userId);
        // A null or empty channel leaves the field unset.
        if (!TextUtils.isEmpty(channel)) {
            builder.setChannel(channel);
        }
        // Setter order does not change the bytes; protobuf writes fields in field-number order.
        builder.setCallTime(callTime);
        return builder.build().toByteArray();
    }
}
