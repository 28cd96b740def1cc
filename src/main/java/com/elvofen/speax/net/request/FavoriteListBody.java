package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.LevelResponse;

/**
 * Takes no parameters; the body is an empty LevelResponse message.
 */
public class FavoriteListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((LevelResponse) LevelResponse.newBuilder().build()).toByteArray();
    }
}
