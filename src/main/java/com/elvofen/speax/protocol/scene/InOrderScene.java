/*
 * Sends an InOrderBody under command id 3 and reads the reply with a generic parser built from the
 * protobuf parser of CallModels.AnchorInOrderModel. Both objects are private and created once per
 * scene, and the create methods return those same instances on every call.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.InOrderBody;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 3: the anchor's order-mode lists (call-in, say-hi and declined users).
 */
public class InOrderScene extends SceneRequestBase {

    private InOrderBody requestSpec = new InOrderBody();
    private GenericResponse<CallModels.AnchorInOrderModel> response = new GenericResponse<>(CallModels.AnchorInOrderModel.parser());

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
        return 3;
    }
}
