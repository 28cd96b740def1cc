/*
 * Carries one user id in a UserIdRequest protobuf; the id is always set, zero included.
 */
package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.UserIdRequest;

public class UserIdBody extends BaseRequest {
    public long userId;

    @Override
    protected byte[] encodeBody() {
        UserIdRequest.Builder builder = UserIdRequest.newBuilder();
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }
}
