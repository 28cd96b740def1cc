package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.FavoriteListRequest;

/**
 * Takes no parameters; the body is an empty FavoriteListRequest message.
 */
public class FavoriteListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        // A message with no fields set serializes to zero bytes.
        return FavoriteListRequest.newBuilder().build().toByteArray();
    }
}
