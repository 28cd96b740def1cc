package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

/**
 * Decodes the envelope body as an AnswerCallResult; result is unchanged if decoding throws.
 */
public class AnswerCallResponse extends ResponseParser {
       /**
        * Null until a body decodes, since the field has no initializer.
        */
       public CallModels.AnswerCallResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              // An empty body decodes to a message with default fields, not to null.
              result = CallModels.AnswerCallResult.parseFrom(envelope.getBody());
       }

}
