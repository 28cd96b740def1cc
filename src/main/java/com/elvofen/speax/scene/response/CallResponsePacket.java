/*
 * Adds a third decoding of the same op 4 body: after CallResponse fills data and reply, the bytes
 * are read once more as a CallResponse from the protocol package.
 */
package com.elvofen.speax.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Op 4 reply as the say-hi anchor card reads it.
 */
public class CallResponsePacket extends CallResponse {
    public com.elvofen.speax.protocol.CallModels.CallResponse response;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // Malformed bytes make this call throw first, so response is then never assigned.
        super.parseBody(envelope);
        response = com.elvofen.speax.protocol.CallModels.CallResponse.parseFrom(envelope.getBody());
    }
}
