package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.SearchUserResponse;

public class CallStatusBody extends BaseRequest {
    public String keyword;

    @Override
    protected byte[] encodeBody() {
        SearchUserResponse.Builder builder = SearchUserResponse.newBuilder();
        // A null or empty keyword gives an empty body.
        if (!TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        return ((SearchUserResponse) builder.build()).toByteArray();
    }
}
