package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.ProfileByIdResponse;

public class UserIdBody extends BaseRequest {
    public long userId;

    @Override
    protected byte[] encodeBody() {
        ProfileByIdResponse.Builder builder = ProfileByIdResponse.newBuilder();
        // userId is sent as given, zero included.
        builder.setUserId(userId);
        return ((ProfileByIdResponse) builder.build()).toByteArray();
    }
}
