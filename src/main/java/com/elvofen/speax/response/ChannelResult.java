/*
 * Fills result with the envelope body decoded as a ChannelInfoResponse; a decode failure throws
 * and leaves result as it was.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class ChannelResult extends ResponseParser {
       public CallModels.ChannelInfoResponse result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.ChannelInfoResponse.parseFrom(envelope.getBody());
       }

}
