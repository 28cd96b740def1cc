package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.LogoutRequest;

/**
 * Takes no parameters; the body is an empty LogoutRequest message.
 */
public class LogoutBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        // A message with no fields set serializes to zero bytes.
        return LogoutRequest.newBuilder().build().toByteArray();
    }
}
