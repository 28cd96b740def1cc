/*
 * Decodes the op 16 reply body into a FollowSceneResult held in data; FavoriteScene uses this
 * class as its reply parser.
 */
package com.elvofen.speax.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;

/**
 * Op 16 reply (favorite on or off).
 */
public class FollowSceneResponse extends ResponseParser {
    public com.elvofen.speax.protocol.CallModels.FollowSceneResult data;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException before the assignment, leaving data
        // unchanged.
        data = com.elvofen.speax.protocol.CallModels.FollowSceneResult.parseFrom(envelope.getBody());
    }
}
