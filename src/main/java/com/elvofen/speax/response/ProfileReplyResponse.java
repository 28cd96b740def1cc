/*
 * Lets the superclass parse the body first, then decodes the same body bytes again as a
 * UserProfileReply kept in reply.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Op 1 reply as the profile editor reads it.
 */
public class ProfileReplyResponse extends com.elvofen.speax.protocol.reply.UserProfilePayload {
    public CallModels.UserProfileReply reply;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // Runs first; if it throws, reply is not assigned.
        super.parseBody(envelope);
        reply = CallModels.UserProfileReply.parseFrom(envelope.getBody());
    }
}
