package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.GetTokenRequest;

/**
 * This appId comes from the caller, unlike CallAnchorBody and InOrderBody, which read
 * AppConstants.appId.
 */
public class GetTokenBody extends BaseRequest {
    public int appId;

    @Override
    protected byte[] encodeBody() {
        GetTokenRequest.Builder builder = GetTokenRequest.newBuilder();
        // appId is always set, even when it is zero or negative.
        builder.setAppId(appId);
        return builder.build().toByteArray();
    }
}
