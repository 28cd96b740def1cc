/*
 * Serializes a block flag and a user id into a BlockRequest protobuf; both are always set, so
 * false and zero are sent as given.
 */
package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.BlockRequest;

public class BlockBody extends BaseRequest {
    public boolean block;
    public long userId;

    @Override
    protected byte[] encodeBody() {
        BlockRequest.Builder builder = BlockRequest.newBuilder();
        builder.setUserId(userId);
        builder.setBlock(block);
        return builder.build().toByteArray();
    }
}
