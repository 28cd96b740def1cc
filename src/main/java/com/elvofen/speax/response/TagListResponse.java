package com.elvofen.speax.response;

import com.c.a.q;
import com.elvofen.speax.proto.CallModels;

/**
 * Decodes the envelope body as a TagListResult; result is unchanged if decoding throws.
 */
public class TagListResponse extends ResponseParser {
       public CallModels.TagListResult result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws q {
              result = CallModels.TagListResult.parseFrom(envelope.getBody());
       }

}
