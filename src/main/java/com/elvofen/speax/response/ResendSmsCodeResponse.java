/*
 * Decodes the envelope body as a ResendSmsCodeResult into result, which keeps its earlier value,
 * null at first, if decoding throws.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class ResendSmsCodeResponse extends ResponseParser {
       public CallModels.ResendSmsCodeResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.ResendSmsCodeResult.parseFrom(envelope.getBody());
       }

}
