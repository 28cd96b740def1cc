package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Reads the envelope body into an UpdatePriceResult held in result; a failed decode throws and
 * leaves result as it was.
 */
public class UpdatePriceResponse extends ResponseParser {
       public CallModels.UpdatePriceResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.UpdatePriceResult.parseFrom(envelope.getBody());
       }

}
