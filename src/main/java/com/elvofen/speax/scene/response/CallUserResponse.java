package com.elvofen.speax.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;

/**
 * Op 4 reply (call an anchor) as the user actions read it.
 */
public class CallUserResponse extends ResponseParser {
    /**
     * This uses the protocol-package type; the envelope comes from the proto package.
     */
    public com.elvofen.speax.protocol.CallModels.CallUserResult data;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // A malformed body throws InvalidProtocolBufferException, and data is then not assigned.
        data = com.elvofen.speax.protocol.CallModels.CallUserResult.parseFrom(envelope.getBody());
    }
}
