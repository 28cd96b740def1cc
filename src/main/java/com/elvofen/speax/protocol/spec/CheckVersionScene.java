/*
 * Sends a VersionRequest under op 40 and parses the reply body into a VersionInfo from the model
 * package's CallModels.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.model.CallModels;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.VersionRequest;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 40: the newest version of the app.
 */
public class CheckVersionScene extends SceneRequestBase {

    private VersionRequest requestSpec = new VersionRequest();
    /**
     * Public and also what createResponseParser returns, so the newest version info is read from
     * this field once the reply is parsed.
     */
    public GenericResponse<CallModels.VersionInfo> response = new GenericResponse<>(CallModels.VersionInfo.parser());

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
        return 40;
    }
}
