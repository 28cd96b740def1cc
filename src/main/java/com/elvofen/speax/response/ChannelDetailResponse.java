package com.elvofen.speax.response;

import com.c.a.q;
import com.elvofen.speax.proto.CallModels;

/**
 * Decodes the envelope body as a ChannelDetailReply; result is unchanged if decoding throws.
 */
public class ChannelDetailResponse extends ResponseParser {
       public CallModels.ChannelDetailReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws q {
              result = CallModels.ChannelDetailReply.parseFrom(envelope.getBody());
       }

}
