/*
 * Fills result with the envelope body decoded as a FansListReply; result stays as it was when
 * decoding throws.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class FansListResponse extends ResponseParser {
       public CallModels.FansListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.FansListReply.parseFrom(envelope.getBody());
       }

}
