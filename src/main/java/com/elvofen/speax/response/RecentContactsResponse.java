/*
 * Decodes the op 22 reply body into a RecentContactsMessage kept in the public data field.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Op 22 reply: the recent contacts.
 */
public class RecentContactsResponse extends ResponseParser {
    public CallModels.RecentContactsMessage data;

    @Override
    protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
        // A malformed body throws InvalidProtocolBufferException before the assignment, leaving
        // data unchanged.
        data = CallModels.RecentContactsMessage.parseFrom(envelope.getBody());
    }
}
