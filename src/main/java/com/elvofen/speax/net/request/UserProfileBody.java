package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.UserProfileRequest;

public class UserProfileBody extends BaseRequest {
    public String body;
    public long userId;

    @Override
    protected byte[] encodeBody() {
        UserProfileRequest.Builder builder = UserProfileRequest.newBuilder();
        // userId is always sent; a null or empty body text is left out.
        builder.setUserId(userId);
        // A whitespace-only body counts as non-empty and is set.
        if (!TextUtils.isEmpty(body)) {
            builder.setBody(body);
        }
        return builder.build().toByteArray();
    }
}
