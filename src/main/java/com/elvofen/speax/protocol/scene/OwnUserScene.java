package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.OwnUserBody;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.proto.messages.CallInfo;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 31: a user record sent back by the server.
 */
public class OwnUserScene extends SceneRequestBase {

    private OwnUserBody requestSpec = new OwnUserBody();
    public GenericResponse<CallInfo> dataSource = new GenericResponse<>(CallInfo.parser());

    @Override
    protected BaseRequest createRequestBody() {
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        return dataSource;
    }

    @Override
    public int getCommandId() {
        return 31;
    }
}
