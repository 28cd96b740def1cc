package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.JobListRequest;

/**
 * Takes no parameters; the body is an empty JobListRequest message.
 */
public class JobListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        // A message with no fields set serializes to zero bytes.
        return JobListRequest.newBuilder().build().toByteArray();
    }
}
