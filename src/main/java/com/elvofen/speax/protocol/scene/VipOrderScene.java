/*
 * Sends a VipOrderBody under command id 49.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.VipOrderBody;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 49: a VIP order.
 */
public class VipOrderScene extends SceneRequestBase {

    private VipOrderBody requestSpec = new VipOrderBody();
    /**
     * A public generic parser built from the protobuf parser of CallModels.RechargeOrderInfo, so
     * the VIP order reply is read with the recharge order type. Callers can read it straight from
     * the scene.
     */
    public GenericResponse<CallModels.RechargeOrderInfo> response = new GenericResponse<>(CallModels.RechargeOrderInfo.parser());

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
        return 49;
    }
}
