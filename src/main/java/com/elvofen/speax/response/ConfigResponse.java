/*
 * Reads the envelope body into a ConfigResult stored in result; a failed decode throws and keeps
 * the previous result.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class ConfigResponse extends ResponseParser {
       public CallModels.ConfigResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.ConfigResult.parseFrom(envelope.getBody());
       }

}
