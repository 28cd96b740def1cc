/*
 * Decodes the envelope body as a CheckSmsCodeResult into result, which stays null or unchanged
 * when the body fails to parse.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class CheckSmsCodeResponse extends ResponseParser {
       public CallModels.CheckSmsCodeResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.CheckSmsCodeResult.parseFrom(envelope.getBody());
       }

}
