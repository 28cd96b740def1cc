/*
 * Decodes the envelope body as a BannerReply into result, which stays null, or keeps its previous
 * value, if decoding throws.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class BannerResponse extends ResponseParser {
       public CallModels.BannerReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.BannerReply.parseFrom(envelope.getBody());
       }

}
