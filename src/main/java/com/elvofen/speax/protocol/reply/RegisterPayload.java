package com.elvofen.speax.protocol.reply;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.proto.messages.RegisterReply;

/**
 * Op 13 reply as the register request reads it: the new user and the session key.
 */
public class RegisterPayload extends ResponseParser {
    public RegisterReply result;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // An empty body yields a default RegisterReply, so callers must check the fields rather
        // than test result for null.
        result = RegisterReply.parseFrom(envelope.getBody());
    }
}
