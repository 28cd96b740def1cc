package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.TagListResponse;

/**
 * Takes no parameters; the body is an empty TagListResponse message.
 */
public class TagListRequest extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((TagListResponse) TagListResponse.newBuilder().build()).toByteArray();
    }
}
