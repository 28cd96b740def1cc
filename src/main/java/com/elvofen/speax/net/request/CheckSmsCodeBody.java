package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.CheckSmsCodeRequest;

public class CheckSmsCodeBody extends BaseRequest {
    public String content;
    public String postId;

    @Override
    protected byte[] encodeBody() {
        CheckSmsCodeRequest.Builder builder = CheckSmsCodeRequest.newBuilder();
        // A null or empty postId or content leaves that field unset.
        if (!TextUtils.isEmpty(postId)) {
            builder.setPostId(postId);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContent(content);
        }
        return ((CheckSmsCodeRequest) builder.build()).toByteArray();
    }
}
