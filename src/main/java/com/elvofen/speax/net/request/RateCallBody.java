package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.ReadMarkResponse;

public class RateCallBody extends BaseRequest {
    public int count;
    public long messageId;

    @Override
    protected byte[] encodeBody() {
        ReadMarkResponse.Builder builder = ReadMarkResponse.newBuilder();
        // messageId and count are always set, with no range check on either value.
        builder.setMessageId(messageId);
        builder.setCount(count);
        return ((ReadMarkResponse) builder.build()).toByteArray();
    }
}
