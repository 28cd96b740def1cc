/*
 * Sends an UpdateProfileBody under op 15 and parses the reply with an UpdateProfileResponse from
 * the scene.response package.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.UpdateProfileBody;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.scene.response.UpdateProfileResponse;

/**
 * Op 15: changes the user's own profile or call price.
 */
public class UpdateProfileScene extends SceneRequestBase {

    private UpdateProfileBody requestSpec = new UpdateProfileBody();
    /**
     * Private, and returned unchanged by createResponseParser, so the update result is read
     * through that object.
     */
    private UpdateProfileResponse response = new UpdateProfileResponse();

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
        return 15;
    }
}
