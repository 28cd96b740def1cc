/*
 * Extends the op 4 parser chain: the superclass fills data first, then the same body bytes are
 * decoded again as a CallReply kept in reply.
 */
package com.elvofen.speax.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Op 4 reply as the user pages read it.
 */
public class CallResponse extends CallUserResponse {
    public com.elvofen.speax.protocol.CallModels.CallReply reply;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // If the superclass parse throws, reply is not set.
        super.parseBody(envelope);
        reply = com.elvofen.speax.protocol.CallModels.CallReply.parseFrom(envelope.getBody());
    }
}
