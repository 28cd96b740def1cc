/*
 * Sends a UserGradeBody under op 32 and parses the reply as a ResponseUserGrade from the protocol
 * package's CallModels.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.UserGradeBody;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 32: the user's grade.
 */
public class UserGradeScene extends SceneRequestBase {

    private UserGradeBody requestSpec = new UserGradeBody();
    /**
     * Public and also what createResponseParser returns, so the user's grade is read from this
     * field once the reply is parsed.
     */
    public GenericResponse<CallModels.ResponseUserGrade> response = new GenericResponse<>(CallModels.ResponseUserGrade.parser());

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
        return 32;
    }
}
