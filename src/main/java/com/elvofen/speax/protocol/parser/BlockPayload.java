/*
 * The base response parses the envelope first, and then the same envelope body is parsed again as
 * a BlockResult, which is kept in result.
 */
package com.elvofen.speax.protocol.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Op 18 reply as the block request reads it.
 */
public class BlockPayload extends com.elvofen.speax.scene.response.BlockResponse {
    public com.elvofen.speax.model.CallModels.BlockResult result;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        super.parseBody(envelope);
        // Body bytes that aren't a valid BlockResult throw InvalidProtocolBufferException to the
        // caller, leaving result as it was.
        result = com.elvofen.speax.model.CallModels.BlockResult.parseFrom(envelope.getBody());
    }
}
