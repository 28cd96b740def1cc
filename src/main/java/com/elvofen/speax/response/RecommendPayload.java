/*
 * Reads the envelope body into a RecommendResult held in result; a failed decode throws and leaves
 * the previous value in place.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class RecommendPayload extends ResponseParser {
       public CallModels.RecommendResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.RecommendResult.parseFrom(envelope.getBody());
       }

}
