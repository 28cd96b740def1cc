/*
 * Sends a ChannelKeyBody under op 50 and reads the reply as a DynamicKeyResponse, held in the
 * public response field.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.ChannelKeyBody;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 50: a new key for the call's channel.
 */
public class ChannelKeyScene extends SceneRequestBase {

    private ChannelKeyBody requestSpec = new ChannelKeyBody();
    /**
     * The same object createResponseParser returns, so whatever it parses is what callers read
     * from this field.
     */
    public GenericResponse<CallModels.DynamicKeyResponse> response = new GenericResponse<>(CallModels.DynamicKeyResponse.parser());

    @Override
    protected BaseRequest createRequestBody() {
        // Always the one body instance created with the scene.
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        return response;
    }

    @Override
    public int getCommandId() {
        return 50;
    }
}
