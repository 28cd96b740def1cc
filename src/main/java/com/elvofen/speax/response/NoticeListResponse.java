/*
 * Reads the envelope body into a NoticeListReply stored in result; a failed decode throws and
 * keeps the previous result.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;

public class NoticeListResponse extends ResponseParser {
       public CallModels.NoticeListReply result;

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = CallModels.NoticeListReply.parseFrom(envelope.getBody());
       }

}
