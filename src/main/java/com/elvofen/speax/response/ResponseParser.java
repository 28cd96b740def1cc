/*
 * Decodes a reply envelope once and hands it to a chain of subclass parsers, each reading the body
 * into its own typed result. parse returns the head code, or -1 if the envelope or any body decode
 * throws.
 */
package com.elvofen.speax.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.util.AppLog;

public abstract class ResponseParser {

       /**
        * Next parser in the chain; null ends it.
        */
       private ResponseParser next;

       /**
        * 解析响应包体，返回包头中的错误码；解析失败时返回 -1
        */
       public int parse(byte[] body) {
              int errCode = -1;
              try {
                     CallModels.Envelope envelope = CallModels.Envelope.parseFrom(body);
                     // Runs this parser first, then each one linked by alsoInto in the order
                     // added; a decode failure stops the loop, leaving later parsers' results
                     // untouched.
                     for (ResponseParser parser = this; parser != null; parser = parser.next) {
                            parser.parseBody(envelope);
                     }
                     errCode = envelope.getHead().getCode();
              } catch (InvalidProtocolBufferException e) {
                     AppLog.errorException(e);
              }
              return errCode;
       }

       /**
        * Has the same reply read into another parser as well, for readers that know it as another
        * type; returns that parser.
        */
       public <P extends ResponseParser> P alsoInto(P other) {
              ResponseParser last = this;
              while (last.next != null) {
                     last = last.next;
              }
              last.next = other;
              return other;
       }

       protected abstract void parseBody(CallModels.Envelope envelope) throws InvalidProtocolBufferException;
}
