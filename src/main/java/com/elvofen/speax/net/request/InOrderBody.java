package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.common.ui.AppConstants;
import com.elvofen.speax.protocol.CallModels.ContactResponse;

public class InOrderBody extends BaseRequest {
    public String phone;

    @Override
    protected byte[] encodeBody() {
        ContactResponse.Builder builder = ContactResponse.newBuilder();
        if (!TextUtils.isEmpty(phone)) {
            builder.setPhone(phone);
        }
        // appId comes from AppConstants, not from a field of this request.
        builder.setAppId(AppConstants.appId);
        return ((ContactResponse) builder.build()).toByteArray();
    }
}
