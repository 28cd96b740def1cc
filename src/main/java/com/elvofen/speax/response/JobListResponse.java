/*
 * Decodes the envelope body as a JobListResult into result, the value the job sync request reads
 * after a reply.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class JobListResponse extends ResponseParser {
       public CallModels.JobListResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.JobListResult.parseFrom(envelope.getBody());
       }

}
