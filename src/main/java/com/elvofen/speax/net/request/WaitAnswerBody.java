/*
 * Wraps one anchor id in a WaitAnswerRequest protobuf and returns the encoded bytes as the request
 * body.
 */
package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.WaitAnswerRequest;

public class WaitAnswerBody extends BaseRequest {
    public long anchorId;

    @Override
    protected byte[] encodeBody() {
        WaitAnswerRequest.Builder builder = WaitAnswerRequest.newBuilder();
        // anchorId is sent as given, zero included.
        builder.setAnchorId(anchorId);
        return builder.build().toByteArray();
    }
}
