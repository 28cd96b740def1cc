package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.RecentContactsRequest;

/**
 * Takes no parameters; the body is an empty RecentContactsRequest message.
 */
public class RecentContactsBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        // A message with no fields set serializes to zero bytes.
        return RecentContactsRequest.newBuilder().build().toByteArray();
    }
}
