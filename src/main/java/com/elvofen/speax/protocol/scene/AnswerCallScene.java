/*
 * Binds command id 5 to a plain user-id body, the same body type the report scene sends, and to an
 * AnswerCallResponse parser. Both are built once per scene object and returned as the same
 * instances on every call.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.UserIdBody;
import com.elvofen.speax.response.AnswerCallResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 5: the anchor answers a caller and gets the call's channel and key.
 */
public class AnswerCallScene extends SceneRequestBase {

    private UserIdBody requestSpec = new UserIdBody();
    private AnswerCallResponse response = new AnswerCallResponse();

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
        return 5;
    }
}
