/*
 * Encodes targetId in a DeleteResponse message, whose bytes become the body that
 * BaseRequest.serialize wraps with the common head.
 */
package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.DeleteResponse;

public class DeleteRequest extends BaseRequest {
    public long targetId;

    @Override
    protected byte[] encodeBody() {
        DeleteResponse.Builder builder = DeleteResponse.newBuilder();
        builder.setTargetId(targetId);
        return builder.build().toByteArray();
    }
}
