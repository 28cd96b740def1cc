package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.SendSmsCodeRequest;

public class SendSmsCodeBody extends BaseRequest {
    public String tag;

    @Override
    protected byte[] encodeBody() {
        SendSmsCodeRequest.Builder builder = SendSmsCodeRequest.newBuilder();
        // A null or empty tag gives an empty body.
        if (!TextUtils.isEmpty(tag)) {
            builder.setTag(tag);
        }
        return ((SendSmsCodeRequest) builder.build()).toByteArray();
    }
}
