package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.GetTokenRequest;

public class GetTokenBody extends BaseRequest {
    public int total;

    @Override
    protected byte[] encodeBody() {
        GetTokenRequest.Builder builder = GetTokenRequest.newBuilder();
        // total is always set, even when it is zero or negative.
        builder.setTotal(total);
        return ((GetTokenRequest) builder.build()).toByteArray();
    }
}
