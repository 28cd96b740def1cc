/*
 * Decodes the op 27 reply body into a FavoriteListData kept in the public data field.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Op 27 reply: the favorite list.
 */
public class FavoriteListResponse extends ResponseParser {
    public CallModels.FavoriteListData data;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // A malformed body throws InvalidProtocolBufferException before the assignment, so data
        // keeps its earlier value.
        data = CallModels.FavoriteListData.parseFrom(envelope.getBody());
    }
}
