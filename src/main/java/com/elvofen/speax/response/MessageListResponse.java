/*
 * Decodes the envelope body as a MessageListReply into result; on a parse failure result stays
 * null or unchanged.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class MessageListResponse extends ResponseParser {
       public CallModels.MessageListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.MessageListReply.parseFrom(envelope.getBody());
       }

}
