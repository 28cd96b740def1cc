package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.RechargeListRequest;

/**
 * Takes no parameters; the body is an empty RechargeListRequest message.
 */
public class RechargeListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        // A message with no fields set serializes to zero bytes.
        return RechargeListRequest.newBuilder().build().toByteArray();
    }
}
