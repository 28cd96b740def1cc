/*
 * Fills result with the envelope body decoded as a PriceListResult; a decode failure throws and
 * leaves result as it was.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class PriceListResponse extends ResponseParser {
       public CallModels.PriceListResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.PriceListResult.parseFrom(envelope.getBody());
       }

}
