package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.VipInfoRequest;

/**
 * Takes no parameters; the body is an empty VipInfoRequest message.
 */
public class VipInfoBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        // Each call encodes a fresh empty message, and nothing is cached between calls.
        return VipInfoRequest.newBuilder().build().toByteArray();
    }
}
