/*
 * Pairs a UserProfileBody with a UserProfileResponse parser under command id 1. Each is created
 * once with the scene, and the create methods return those same instances, so values set on the
 * body stay there for later sends.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.UserProfileBody;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.scene.response.UserProfileResponse;

/**
 * Op 1: a user's profile, asked for by user id.
 */
public class UserProfileScene extends SceneRequestBase {

    private UserProfileBody requestSpec = new UserProfileBody();
    private UserProfileResponse response = new UserProfileResponse();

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
        return 1;
    }
}
