package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.RateCallRequest;

public class RateCallBody extends BaseRequest {
    public int count;
    public long messageId;

    @Override
    protected byte[] encodeBody() {
        RateCallRequest.Builder builder = RateCallRequest.newBuilder();
        // messageId and count are always set, with no range check on either value.
        builder.setMessageId(messageId);
        builder.setCount(count);
        return ((RateCallRequest) builder.build()).toByteArray();
    }
}
