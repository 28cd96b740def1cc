package com.elvofen.speax.response;

import com.c.a.q;
import com.elvofen.speax.proto.CallModels;

/**
 * Decodes the envelope body as a SessionListReply; result is unchanged if decoding throws.
 */
public class SessionListResponse extends ResponseParser {
       public CallModels.SessionListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws q {
              result = CallModels.SessionListReply.parseFrom(envelope.getBody());
       }

}
