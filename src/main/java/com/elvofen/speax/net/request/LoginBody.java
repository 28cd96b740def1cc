package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.LoginRequest;

public class LoginBody extends BaseRequest {
    public String query;
    public String sortOrder;

    @Override
    protected byte[] encodeBody() {
        LoginRequest.Builder builder = LoginRequest.newBuilder();
        // Each string is checked on its own, so either one can be absent.
        if (!TextUtils.isEmpty(query)) {
            builder.setQuery(query);
        }
        // A null or empty sort order leaves the field unset.
        if (!TextUtils.isEmpty(sortOrder)) {
            builder.setSortOrder(sortOrder);
        }
        return ((LoginRequest) builder.build()).toByteArray();
    }
}
