package com.elvofen.speax.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Op 15 reply as the profile editor reads it: the same result under another name.
 */
public class UpdateProfileResponse extends com.elvofen.speax.response.UpdatePriceResponse {
    public CallModels.UpdatePriceResult reply;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        super.parseBody(envelope);
        // This is the same object the superclass just parsed, not a second parse, so it must
        // follow super.parseBody.
        reply = result;
    }
}
