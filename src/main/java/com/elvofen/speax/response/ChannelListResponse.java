/*
 * Decodes the envelope body as a ChannelListReply into result; if parsing throws, result keeps its
 * earlier value, null at first.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class ChannelListResponse extends ResponseParser {
       public CallModels.ChannelListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.ChannelListReply.parseFrom(envelope.getBody());
       }

}
