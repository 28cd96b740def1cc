package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.InterestListRequest;

/**
 * Takes no parameters; the body is an empty InterestListRequest message.
 */
public class InterestListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        // A message with no fields set serializes to zero bytes.
        return InterestListRequest.newBuilder().build().toByteArray();
    }
}
