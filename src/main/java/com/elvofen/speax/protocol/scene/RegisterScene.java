/*
 * Pairs a RegisterBody request with a RegisterResponse parser under command id 13. The scene
 * creates each object once and hands back that same object from its create methods, so body values
 * and parsed results persist on the scene.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.RegisterBody;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.scene.response.RegisterResponse;

/**
 * Op 13: register with phone and SMS code.
 */
public class RegisterScene extends SceneRequestBase {

    private RegisterBody requestSpec = new RegisterBody();
    private RegisterResponse response = new RegisterResponse();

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
        return 13;
    }
}
