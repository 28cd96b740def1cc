/*
 * Reads the envelope body into a ChannelDetailReply held in result; a failed decode throws and
 * leaves result as it was.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class ChannelDetailResponse extends ResponseParser {
       public CallModels.ChannelDetailReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.ChannelDetailReply.parseFrom(envelope.getBody());
       }

}
