package com.elvofen.speax.protocol.reply;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.proto.messages.ModifyUserReply;

/**
 * Op 13 reply as the register request reads it: the new user and the session key.
 */
public class RegisterPayload extends ResponseParser {
    public ModifyUserReply result;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        result = ModifyUserReply.parseFrom(envelope.getBody());
    }
}
