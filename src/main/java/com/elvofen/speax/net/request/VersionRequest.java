package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.CheckVersionRequest;

/**
 * Takes no parameters; the body is an empty CheckVersionRequest message.
 */
public class VersionRequest extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return CheckVersionRequest.newBuilder().build().toByteArray();
    }
}
