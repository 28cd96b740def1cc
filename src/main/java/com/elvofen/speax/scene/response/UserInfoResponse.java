/*
 * Decodes the op 1 reply body into a UserProfileReply kept in reply, after ProfileReplyResponse
 * has parsed the same bytes its own way.
 */
package com.elvofen.speax.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Op 1 reply as the user pages read it.
 */
public class UserInfoResponse extends com.elvofen.speax.response.ProfileReplyResponse {
    public com.elvofen.speax.protocol.CallModels.UserProfileReply reply;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // The superclass parse must come first; if it throws, reply stays unset and subclasses
        // such as UserProfileResponse never reach their own parse.
        super.parseBody(envelope);
        reply = com.elvofen.speax.protocol.CallModels.UserProfileReply.parseFrom(envelope.getBody());
    }
}
