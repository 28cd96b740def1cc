/*
 * Decodes the op 33 reply body into a RechargeListResult of the protocol CallModels and keeps it
 * in result.
 */
package com.elvofen.speax.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;

/**
 * Op 33 reply: the recharge items and pay platforms.
 */
public class RechargeListResponse extends ResponseParser {
    public com.elvofen.speax.protocol.CallModels.RechargeListResult result;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // An unreadable body throws InvalidProtocolBufferException, and result keeps its earlier
        // value, which is null on a fresh instance.
        result = com.elvofen.speax.protocol.CallModels.RechargeListResult.parseFrom(envelope.getBody());
    }
}
