package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.PriceListRequest;

/**
 * Takes no parameters; the body is an empty PriceListRequest message.
 */
public class PriceListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        // A message with no fields set serializes to zero bytes.
        return PriceListRequest.newBuilder().build().toByteArray();
    }
}
