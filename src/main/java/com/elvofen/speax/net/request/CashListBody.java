package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.CashListRequest;

/**
 * Takes no parameters; the body is an empty CashListRequest message.
 */
public class CashListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        // A message with no fields set serializes to zero bytes.
        return CashListRequest.newBuilder().build().toByteArray();
    }
}
