package com.elvofen.speax.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Op 1 reply as the detail profile screen reads it. One parser serves every reader of op 1, so each
 * class of the chain adds the type its readers know.
 */
public class UserProfileResponse extends UserInfoResponse {
    public CallModels.UserProfileResult result;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        super.parseBody(envelope);
        // This is last in the chain: any earlier parse failure throws before result is set.
        result = CallModels.UserProfileResult.parseFrom(envelope.getBody());
    }
}
