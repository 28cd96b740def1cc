/*
 * Decodes the op 19 reply body into a BlackListResult from the protocol package, while the
 * envelope type comes from the proto package.
 */
package com.elvofen.speax.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;

/**
 * Op 19 reply: one page of the black list.
 */
public class BlackListResponse extends ResponseParser {
    public com.elvofen.speax.protocol.CallModels.BlackListResult result;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException before the assignment, so result is
        // left unchanged.
        result = com.elvofen.speax.protocol.CallModels.BlackListResult.parseFrom(envelope.getBody());
    }
}
