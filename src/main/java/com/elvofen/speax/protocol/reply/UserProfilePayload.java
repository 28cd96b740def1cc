package com.elvofen.speax.protocol.reply;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.proto.messages.UserProfileReply;

/**
 * Op 1 reply as the profile request reads it: the user and the note to save with it.
 */
public class UserProfilePayload extends ResponseParser {
    public UserProfileReply result;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // A malformed body throws InvalidProtocolBufferException before result is assigned, so a
        // failed parse never leaves a partial reply.
        result = UserProfileReply.parseFrom(envelope.getBody());
    }
}
