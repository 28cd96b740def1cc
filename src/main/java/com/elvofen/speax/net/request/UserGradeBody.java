package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.LogoutResponse;

/**
 * Takes no parameters; the body is an empty LogoutResponse message.
 */
public class UserGradeBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((LogoutResponse) LogoutResponse.newBuilder().build()).toByteArray();
    }
}
