/*
 * Fills result with the envelope body decoded as a LoginResult; result keeps its earlier value if
 * decoding throws.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class LoginResponse extends ResponseParser {
       public CallModels.LoginResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.LoginResult.parseFrom(envelope.getBody());
       }

}
