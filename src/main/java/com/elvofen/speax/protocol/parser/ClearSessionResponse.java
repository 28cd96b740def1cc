/*
 * Reads the op 14 reply by decoding the envelope body into a ClearSessionResult and keeping it in
 * result for whoever handles the reply.
 */
package com.elvofen.speax.protocol.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;

/**
 * Op 14 reply (logout).
 */
public class ClearSessionResponse extends ResponseParser {
    public com.elvofen.speax.model.CallModels.ClearSessionResult result;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // A malformed body throws before the assignment, so result keeps its earlier value.
        result = com.elvofen.speax.model.CallModels.ClearSessionResult.parseFrom(envelope.getBody());
    }
}
