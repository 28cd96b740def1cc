/*
 * Decodes the op 9 reply body into a ReportUserResult of the protocol CallModels and keeps it in
 * data.
 */
package com.elvofen.speax.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;

/**
 * Op 9 reply (report a user).
 */
public class ReportUserResponse extends ResponseParser {
    public com.elvofen.speax.protocol.CallModels.ReportUserResult data;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // An unreadable body throws InvalidProtocolBufferException and leaves data unchanged,
        // which is null on a fresh instance.
        data = com.elvofen.speax.protocol.CallModels.ReportUserResult.parseFrom(envelope.getBody());
    }
}
