package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.ConfigResponse;

/**
 * Takes no parameters; the body is an empty ConfigResponse message.
 */
public class LogoutBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((ConfigResponse) ConfigResponse.newBuilder().build()).toByteArray();
    }
}
