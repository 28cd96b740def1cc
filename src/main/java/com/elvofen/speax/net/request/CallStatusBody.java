package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.CallStatusRequest;

public class CallStatusBody extends BaseRequest {
    public String keyword;

    @Override
    protected byte[] encodeBody() {
        CallStatusRequest.Builder builder = CallStatusRequest.newBuilder();
        // A null or empty keyword gives an empty body.
        if (!TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        return ((CallStatusRequest) builder.build()).toByteArray();
    }
}
