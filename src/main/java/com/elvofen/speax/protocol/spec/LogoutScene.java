/*
 * Sends a LogoutBody under op 14 and parses the reply with a ClearSessionResponse from the
 * protocol.parser package.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.LogoutBody;
import com.elvofen.speax.protocol.parser.ClearSessionResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 14: log out.
 */
public class LogoutScene extends SceneRequestBase {

    private LogoutBody requestSpec = new LogoutBody();
    /**
     * Created once with the scene and returned unchanged by createResponseParser.
     */
    private ClearSessionResponse response = new ClearSessionResponse();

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
        return 14;
    }
}
