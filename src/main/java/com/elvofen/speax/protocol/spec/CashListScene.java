/*
 * Pairs a CashListBody request with a reply parsed as a CashListResponse, sent under op 37.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.CashListBody;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 37: the withdraw options.
 */
public class CashListScene extends SceneRequestBase {

    private CashListBody requestSpec = new CashListBody();
    /**
     * Public, so code holding the scene can read the parsed withdraw options here; it is also the
     * object createResponseParser returns.
     */
    public GenericResponse<CallModels.CashListResponse> response = new GenericResponse<>(CallModels.CashListResponse.parser());

    @Override
    protected BaseRequest createRequestBody() {
        // Returns the same body on every call, the one created with the scene.
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        return response;
    }

    @Override
    public int getCommandId() {
        return 37;
    }
}
