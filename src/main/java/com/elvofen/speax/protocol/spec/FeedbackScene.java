/*
 * Sends a FeedbackBody under op 17 with a parser that accepts the reply without reading any of its
 * body.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.FeedbackBody;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 17: feedback text. Nothing in the reply is read.
 */
public class FeedbackScene extends SceneRequestBase {

    private FeedbackBody requestSpec = new FeedbackBody();
    /**
     * Anonymous parser with an empty parseBody: no field is filled and no body bytes are decoded,
     * so a malformed body raises no parse error here.
     */
    private ResponseParser response = new ResponseParser() {
        @Override
        protected void parseBody(CallModels.Envelope envelope) {
        }
    };

    @Override
    protected BaseRequest createRequestBody() {
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        return response;
    }

    @Override
    public int getCommandId() {
        return 17;
    }
}
