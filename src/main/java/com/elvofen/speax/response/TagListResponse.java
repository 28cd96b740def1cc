package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Decodes the envelope body as a TagListResult into result, which stays null or unchanged if
 * parsing fails.
 */
public class TagListResponse extends ResponseParser {
       public CallModels.TagListResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.TagListResult.parseFrom(envelope.getBody());
       }

}
