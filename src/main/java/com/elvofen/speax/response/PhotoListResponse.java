/*
 * Decodes the envelope body as a PhotoListReply into result, which keeps its earlier value, null
 * at first, if parsing fails.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class PhotoListResponse extends ResponseParser {
       public CallModels.PhotoListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.PhotoListReply.parseFrom(envelope.getBody());
       }

}
