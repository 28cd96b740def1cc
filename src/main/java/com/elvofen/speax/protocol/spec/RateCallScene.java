/*
 * Sends a RateCallBody under op 20 and parses the reply with a RateCallResponse from the
 * protocol.parser package.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.RateCallBody;
import com.elvofen.speax.protocol.parser.RateCallResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 20: rate a call.
 */
public class RateCallScene extends SceneRequestBase {

    private RateCallBody requestSpec = new RateCallBody();
    /**
     * Private, and returned unchanged by createResponseParser, so the rating result is read
     * through that object.
     */
    private RateCallResponse response = new RateCallResponse();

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
        return 20;
    }
}
