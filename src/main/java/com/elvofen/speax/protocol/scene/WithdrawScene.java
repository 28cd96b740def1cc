/*
 * Sends a WithdrawBody under command id 38 and keeps two public reply objects.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.WithdrawBody;
import com.elvofen.speax.proto.messages.SetRoleReply;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 38: a withdrawal. The request reads the income left (dataSource), the withdraw screen the
 * outcome (response).
 */
public class WithdrawScene extends SceneRequestBase {

    private WithdrawBody requestSpec = new WithdrawBody();
    /**
     * Built from SetRoleReply's protobuf parser. This is the only object that createResponseParser
     * returns.
     */
    public GenericResponse<SetRoleReply> dataSource = new GenericResponse<>(SetRoleReply.parser());
    /**
     * Comes from dataSource.alsoInto instead of being handed out as a parser, and is typed for
     * CallModels.WithdrawResponse.
     */
    public GenericResponse<CallModels.WithdrawResponse> response = dataSource.alsoInto(new GenericResponse<>(CallModels.WithdrawResponse.parser()));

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
        return 38;
    }
}
