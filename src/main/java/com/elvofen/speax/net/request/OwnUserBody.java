package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.BalanceResponse;

/**
 * Takes no parameters; the body is an empty BalanceResponse message.
 */
public class OwnUserBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((BalanceResponse) BalanceResponse.newBuilder().build()).toByteArray();
    }
}
