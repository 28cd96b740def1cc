/*
 * Decodes the envelope body as a RankReply into result; result stays null or unchanged when the
 * body fails to parse.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class RankResponse extends ResponseParser {
       public CallModels.RankReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.RankReply.parseFrom(envelope.getBody());
       }

}
