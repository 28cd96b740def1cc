package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Fills result with the envelope body decoded as a StatusReply; result stays as it was when
 * decoding throws.
 */
public class StatusResponse extends ResponseParser {
       public CallModels.StatusReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.StatusReply.parseFrom(envelope.getBody());
       }

}
