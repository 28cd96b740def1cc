/*
 * Sends one CallStatusBody under op 24 and parses the reply body into a CallingResponse through a
 * GenericResponse.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.CallStatusBody;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 24: the state of the call on a channel.
 */
public class CallStatusScene extends SceneRequestBase {

    private CallStatusBody requestSpec = new CallStatusBody();
    /**
     * Built from the CallingResponse protobuf parser, so the reply body is decoded as that message
     * type and nothing else.
     */
    private GenericResponse<CallModels.CallingResponse> response = new GenericResponse<>(CallModels.CallingResponse.parser());

    @Override
    protected BaseRequest createRequestBody() {
        // Returns the one body created with the scene on every call, never a new instance.
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        return response;
    }

    @Override
    public int getCommandId() {
        return 24;
    }
}
