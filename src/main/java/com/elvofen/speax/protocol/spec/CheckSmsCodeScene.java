/*
 * Sends a CheckSmsCodeBody under op 12 and hands the reply to a CheckSmsCodeResponse parser.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.CheckSmsCodeBody;
import com.elvofen.speax.response.CheckSmsCodeResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 12: checks an SMS code before registering.
 */
public class CheckSmsCodeScene extends SceneRequestBase {

    private CheckSmsCodeBody requestSpec = new CheckSmsCodeBody();
    /**
     * Private with no getter here, so the parsed result is reachable only through the object
     * createResponseParser returns.
     */
    private CheckSmsCodeResponse response = new CheckSmsCodeResponse();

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
        return 12;
    }
}
