package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.WalletResponse;

/**
 * Takes no parameters; the body is an empty WalletResponse message.
 */
public class PriceListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((WalletResponse) WalletResponse.newBuilder().build()).toByteArray();
    }
}
