package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.model.CallModels;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.HangUpBody;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 7: the caller's report after a call ends. The request logs the outcome (dataSource), the call
 * screen reads the income and gifts (response).
 */
public class HangUpScene extends SceneRequestBase {

    private HangUpBody requestSpec = new HangUpBody();
    public GenericResponse<CallModels.CallResult> dataSource = new GenericResponse<>(CallModels.CallResult.parser());
    /**
     * Must follow dataSource, which it is built from, because Java runs field initializers in
     * order. Fully qualified because the imported CallModels is the model one.
     */
    public GenericResponse<com.elvofen.speax.proto.CallModels.HangUpResponse> response = dataSource.alsoInto(
            new GenericResponse<>(com.elvofen.speax.proto.CallModels.HangUpResponse.parser()));

    @Override
    protected BaseRequest createRequestBody() {
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        // Only dataSource is returned. response is reached through alsoInto alone.
        return dataSource;
    }

    @Override
    public int getCommandId() {
        return 7;
    }
}
