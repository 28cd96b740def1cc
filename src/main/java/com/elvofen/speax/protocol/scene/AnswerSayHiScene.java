/*
 * Gives command id 25 an AnswerSayHiBody request and a parser defined in place. Both are fixed
 * instances held by the scene.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.AnswerSayHiBody;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 25: the anchor answers a say-hi. Nothing in the reply is read.
 */
public class AnswerSayHiScene extends SceneRequestBase {

    private AnswerSayHiBody requestSpec = new AnswerSayHiBody();
    /**
     * parseBody has no statements, so each envelope handed to it is discarded; this lets the scene
     * supply a parser without a reply class of its own.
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
        return 25;
    }
}
