package com.elvofen.speax.net.request;

import com.elvofen.speax.common.ui.AppConstants;
import com.elvofen.speax.protocol.CallModels.GiftResponse;

public class CallAnchorBody extends BaseRequest {
    public long giftId;

    @Override
    protected byte[] encodeBody() {
        GiftResponse.Builder builder = GiftResponse.newBuilder();
        builder.setGiftId(giftId);
        // appId is read from AppConstants each time, not from a field of this request.
        builder.setAppId(AppConstants.appId);
        return ((GiftResponse) builder.build()).toByteArray();
    }
}
