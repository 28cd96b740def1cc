package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.RankResponse;

/**
 * Takes no parameters; the body is an empty RankResponse message.
 */
public class InterestListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((RankResponse) RankResponse.newBuilder().build()).toByteArray();
    }
}
