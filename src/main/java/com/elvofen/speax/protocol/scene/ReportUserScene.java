/*
 * Sends the same user-id body type as the answer-call scene, under command id 9, and parses the
 * reply with a ReportUserResponse. Both instances are created once per scene and returned on every
 * call.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.UserIdBody;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.scene.response.ReportUserResponse;

/**
 * Op 9: report a user.
 */
public class ReportUserScene extends SceneRequestBase {

    private UserIdBody requestSpec = new UserIdBody();
    private ReportUserResponse response = new ReportUserResponse();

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
        return 9;
    }
}
