package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Decodes the envelope body as a CallUserModel; result is unchanged if decoding throws.
 */
public class AnswerCallResponse extends ResponseParser {
       public CallModels.CallUserModel result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.CallUserModel.parseFrom(envelope.getBody());
       }

}
