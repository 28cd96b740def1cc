package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.RechargeOrderBody;
import com.elvofen.speax.proto.messages.AnchorSchedule;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 34: a recharge order. The request reads the user's income and balance from the reply
 * (dataSource), the recharge screen the order (response).
 */
public class RechargeOrderScene extends SceneRequestBase {

    private RechargeOrderBody requestSpec = new RechargeOrderBody();
    public GenericResponse<AnchorSchedule> dataSource = new GenericResponse<>(AnchorSchedule.parser());
    /**
     * Java runs field initializers in order, so dataSource must be declared above this line; if
     * the two were swapped, dataSource would still be null here.
     */
    public GenericResponse<CallModels.PayOrderResult> response = dataSource.alsoInto(new GenericResponse<>(CallModels.PayOrderResult.parser()));

    @Override
    protected BaseRequest createRequestBody() {
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        // Returns dataSource, not response. Any filling of response has to go through dataSource.
        return dataSource;
    }

    @Override
    public int getCommandId() {
        return 34;
    }
}
