/*
 * Decodes the envelope body as an InterestListResult into result, the value the interest sync
 * request reads after a reply.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class InterestListResponse extends ResponseParser {
       public CallModels.InterestListResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.InterestListResult.parseFrom(envelope.getBody());
       }

}
