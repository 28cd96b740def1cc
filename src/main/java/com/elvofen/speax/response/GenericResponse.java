/*
 * Decodes the envelope body with the Parser given at construction, so one class can serve any
 * protobuf message type; result stays null until a decode succeeds, and a failed decode throws
 * without changing it.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.elvofen.speax.proto.CallModels;

public class GenericResponse<T extends MessageLite> extends ResponseParser {
       public T result;
       private Parser<T> parser;

       public GenericResponse(Parser<T> parser) {
              this.parser = parser;
       }

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException {
              result = parser.parseFrom(envelope.getBody());
       }

}
