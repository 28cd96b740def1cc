/*
 * Builds a CallAnchorRequest from the chosen anchor id and the app id.
 */
package com.elvofen.speax.net.request;

import com.elvofen.speax.common.ui.AppConstants;
import com.elvofen.speax.protocol.CallModels.CallAnchorRequest;

public class CallAnchorBody extends BaseRequest {
    public long anchorId;

    @Override
    protected byte[] encodeBody() {
        CallAnchorRequest.Builder builder = CallAnchorRequest.newBuilder();
        builder.setAnchorId(anchorId);
        // AppConstants.appId is read each time encodeBody runs, not when the body object is
        // created.
        builder.setAppId(AppConstants.appId);
        return builder.build().toByteArray();
    }
}
