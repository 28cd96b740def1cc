/*
 * Reads the op 21 reply by decoding the envelope body into a LeaveOrderReply and keeping it in
 * result for whoever handles the reply.
 */
package com.elvofen.speax.protocol.reply;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.proto.messages.LeaveOrderReply;

/**
 * Op 21 reply (leave order mode).
 */
public class LeaveOrderPayload extends ResponseParser {
    public LeaveOrderReply result;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // A malformed body throws before the assignment, so result keeps its earlier value.
        result = LeaveOrderReply.parseFrom(envelope.getBody());
    }
}
