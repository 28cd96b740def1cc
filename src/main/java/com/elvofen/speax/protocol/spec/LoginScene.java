/*
 * Sends a LoginBody under op 11 and passes the reply to a LoginResponse parser.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.LoginBody;
import com.elvofen.speax.response.LoginResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 11: log in with phone and SMS code.
 */
public class LoginScene extends SceneRequestBase {

    private LoginBody requestSpec = new LoginBody();
    /**
     * Private, and returned as the scene's parser on every call, so the login result is read
     * through that object.
     */
    private LoginResponse response = new LoginResponse();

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
        return 11;
    }
}
