/*
 * Decodes the op 13 reply body twice: first through RegisterPayload's own parseBody, then again
 * into a RegisterResult kept in result.
 */
package com.elvofen.speax.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Op 13 reply as the gender screen reads it after registering.
 */
public class RegisterResponse extends com.elvofen.speax.protocol.reply.RegisterPayload {
    public CallModels.RegisterResult result;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // The superclass parse runs first, so its fields are filled before result; if it throws,
        // result is not set.
        super.parseBody(envelope);
        result = CallModels.RegisterResult.parseFrom(envelope.getBody());
    }
}
