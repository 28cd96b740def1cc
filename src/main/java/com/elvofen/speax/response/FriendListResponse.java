/*
 * Decodes the envelope body as a FriendListReply into result, which keeps its previous value, null
 * at first, if parsing fails.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class FriendListResponse extends ResponseParser {
       public CallModels.FriendListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.FriendListReply.parseFrom(envelope.getBody());
       }

}
