package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.util.Log2;

/**
 * Base for replies wrapped in an Envelope whose head carries the error code.
 */
public abstract class ResponseParser {

       /**
        * 解析响应包体，返回包头中的错误码；解析失败时返回 -1
        */
       public int parse(byte[] body) {
              // Stays -1 when the envelope or body fails to decode, so the head code is never read
              // then.
              int errCode = -1;
              try {
                     CallModels.Envelope envelope = CallModels.Envelope.parseFrom(body);
                     // The body is decoded before the code is read, so a body failure also yields
                     // -1.
                     parseBody(envelope);
                     errCode = envelope.getHead().getCode();
              } catch (InvalidProtocolBufferException e) {
                     Log2.errorException(e);
              }
              return errCode;
       }

       protected abstract void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException;
}
