/*
 * Reads the op 20 reply by decoding the envelope body into a RateCallResult and keeping it in
 * result for whoever handles the reply.
 */
package com.elvofen.speax.protocol.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;

/**
 * Op 20 reply (rating).
 */
public class RateCallResponse extends ResponseParser {
    public com.elvofen.speax.model.CallModels.RateCallResult result;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // A malformed body throws before the assignment, so result keeps its earlier value.
        result = com.elvofen.speax.model.CallModels.RateCallResult.parseFrom(envelope.getBody());
    }
}
