package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.VersionResponse;

/**
 * Takes no parameters; the body is an empty VersionResponse message.
 */
public class VersionRequest extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((VersionResponse) VersionResponse.newBuilder().build()).toByteArray();
    }
}
