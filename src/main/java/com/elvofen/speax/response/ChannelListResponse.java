package com.elvofen.speax.response;

import com.c.a.q;
import com.elvofen.speax.proto.CallModels;

/**
 * Decodes the envelope body as a ChannelListReply; result is unchanged if decoding throws.
 */
public class ChannelListResponse extends ResponseParser {
       public CallModels.ChannelListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws q {
              result = CallModels.ChannelListReply.parseFrom(envelope.getBody());
       }

}
