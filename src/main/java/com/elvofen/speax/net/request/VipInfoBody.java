package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.ProfileResponse;

/**
 * Takes no parameters; the body is an empty ProfileResponse message.
 */
public class VipInfoBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((ProfileResponse) ProfileResponse.newBuilder().build()).toByteArray();
    }
}
