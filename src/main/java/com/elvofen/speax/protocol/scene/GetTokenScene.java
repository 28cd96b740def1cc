/*
 * Pairs a GetTokenBody request with a generic parser for TokenReply under command id 44.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.GetTokenBody;
import com.elvofen.speax.proto.messages.TokenReply;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 44: the IM token.
 */
public class GetTokenScene extends SceneRequestBase {

    private GetTokenBody requestSpec = new GetTokenBody();
    /**
     * Built from the protobuf parser for TokenReply. The field is public so a requester can read
     * the parsed reply straight from the scene.
     */
    public GenericResponse<TokenReply> dataSource = new GenericResponse<>(TokenReply.parser());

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
        return 44;
    }
}
