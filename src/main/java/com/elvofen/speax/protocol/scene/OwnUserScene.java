/*
 * Sends an OwnUserBody under command id 31.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.OwnUserBody;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.proto.messages.OwnUserReply;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 31: a user record sent back by the server.
 */
public class OwnUserScene extends SceneRequestBase {

    private OwnUserBody requestSpec = new OwnUserBody();
    /**
     * A generic parser built from OwnUserReply's protobuf parser. It is public so a requester can
     * read the parsed reply from the scene after the exchange.
     */
    public GenericResponse<OwnUserReply> dataSource = new GenericResponse<>(OwnUserReply.parser());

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
