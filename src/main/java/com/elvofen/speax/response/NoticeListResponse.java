package com.elvofen.speax.response;

import com.c.a.q;
import com.elvofen.speax.proto.CallModels;

/**
 * Decodes the envelope body as a NoticeListReply; result is unchanged if decoding throws.
 */
public class NoticeListResponse extends ResponseParser {
       public CallModels.NoticeListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws q {
              result = CallModels.NoticeListReply.parseFrom(envelope.getBody());
       }

}
