package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.UserGradeRequest;

/**
 * Takes no parameters; the body is an empty UserGradeRequest message.
 */
public class UserGradeBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        // A message with no fields set serializes to zero bytes.
        return UserGradeRequest.newBuilder().build().toByteArray();
    }
}
