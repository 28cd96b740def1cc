package com.elvofen.speax.response;

import com.c.a.q;
import com.elvofen.speax.proto.CallModels;

/**
 * Decodes the envelope body as a GroupListReply; result is unchanged if decoding throws.
 */
public class GroupListResponse extends ResponseParser {
       public CallModels.GroupListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws q {
              result = CallModels.GroupListReply.parseFrom(envelope.getBody());
       }

}
