/*
 * Decodes the envelope body as a ContactListReply into result; on a parse failure result keeps its
 * earlier value, null at first.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class ContactListResponse extends ResponseParser {
       public CallModels.ContactListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.ContactListReply.parseFrom(envelope.getBody());
       }

}
