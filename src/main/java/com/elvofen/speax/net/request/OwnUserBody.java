package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.OwnUserRequest;

/**
 * Takes no parameters; the body is an empty OwnUserRequest message.
 */
public class OwnUserBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        // A message with no fields set serializes to zero bytes.
        return OwnUserRequest.newBuilder().build().toByteArray();
    }
}
