package com.elvofen.speax.response;

import com.c.a.q;
import com.c.a.v;
import com.c.a.y;
import com.elvofen.speax.proto.CallModels;

/**
 * Body type is chosen by the parser passed in, so one class serves any message type.
 */
public class GenericResponse<T extends v> extends ResponseParser {
       public T result;
       private y<T> parser;

       /**
        * The parser is required; a null one fails only when parseBody runs.
        */
       public GenericResponse(y<T> parser) {
              this.parser = parser;
       }

       @Override
       protected void parseBody(CallModels.Envelope envelope) throws q {
              result = parser.b(envelope.getBody());
       }

}
