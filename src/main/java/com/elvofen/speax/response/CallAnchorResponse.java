package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Op 4 reply as the favorite and recent lists read it. One parser serves every reader of op 4, so
 * each class of the chain adds the type its readers know.
 */
public class CallAnchorResponse extends com.elvofen.speax.scene.response.CallResponsePacket {
    public CallModels.CallAnchorData data;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // Runs first. If it throws, data keeps its old value; if only the second decode throws,
        // the parent's fields are already set.
        super.parseBody(envelope);
        data = CallModels.CallAnchorData.parseFrom(envelope.getBody());
    }
}
