/*
 * Sends a VersionRequest body, not a body class named for this op, under command id 21 and parses
 * the reply with a LeaveOrderPayload. Each create method returns the scene's single instance of
 * its object.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.VersionRequest;
import com.elvofen.speax.protocol.reply.LeaveOrderPayload;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 21: the anchor leaves order mode.
 */
public class LeaveOrderScene extends SceneRequestBase {

    private VersionRequest requestSpec = new VersionRequest();
    private LeaveOrderPayload response = new LeaveOrderPayload();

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
        return 21;
    }
}
