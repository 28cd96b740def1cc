package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.TagListResponse;

/**
 * Takes no parameters; the body is an empty TagListResponse message.
 */
public class JobListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((TagListResponse) TagListResponse.newBuilder().build()).toByteArray();
    }
}
