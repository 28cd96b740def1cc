/*
 * Sends a WithdrawRecordsBody under op 36 and parses the reply as a RecordsResponse from the
 * protocol package's CallModels.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.WithdrawRecordsBody;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 36: one page of the withdraw records.
 */
public class WithdrawRecordsScene extends SceneRequestBase {

    private WithdrawRecordsBody requestSpec = new WithdrawRecordsBody();
    /**
     * Public and also what createResponseParser returns, so the page of withdraw records is read
     * from this field once the reply is parsed.
     */
    public GenericResponse<CallModels.RecordsResponse> response = new GenericResponse<>(CallModels.RecordsResponse.parser());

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
        return 36;
    }
}
