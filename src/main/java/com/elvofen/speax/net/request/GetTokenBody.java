package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.CountResponse;

public class GetTokenBody extends BaseRequest {
    public int total;

    @Override
    protected byte[] encodeBody() {
        CountResponse.Builder builder = CountResponse.newBuilder();
        // total is always set, even when it is zero or negative.
        builder.setTotal(total);
        return ((CountResponse) builder.build()).toByteArray();
    }
}
