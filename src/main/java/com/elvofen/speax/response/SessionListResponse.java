package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Decodes the envelope body as a SessionListReply into result; on a parse failure result keeps its
 * earlier value, null at first.
 */
public class SessionListResponse extends ResponseParser {
       public CallModels.SessionListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.SessionListReply.parseFrom(envelope.getBody());
       }

}
