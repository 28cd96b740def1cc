package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.TagResponse;

public class SendSmsCodeBody extends BaseRequest {
    public String tag;

    @Override
    protected byte[] encodeBody() {
        TagResponse.Builder builder = TagResponse.newBuilder();
        // A null or empty tag gives an empty body.
        if (!TextUtils.isEmpty(tag)) {
            builder.setTag(tag);
        }
        return ((TagResponse) builder.build()).toByteArray();
    }
}
