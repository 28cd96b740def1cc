/*
 * Reads the envelope body into a GroupListReply held in result; a failed decode throws and leaves
 * result as it was.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class GroupListResponse extends ResponseParser {
       public CallModels.GroupListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.GroupListReply.parseFrom(envelope.getBody());
       }

}
