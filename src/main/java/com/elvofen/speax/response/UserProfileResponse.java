package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Decodes the envelope body as a UserProfileReply into result, which keeps its previous value,
 * null at first, if decoding throws.
 */
public class UserProfileResponse extends ResponseParser {
       public CallModels.UserProfileReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.UserProfileReply.parseFrom(envelope.getBody());
       }

}
