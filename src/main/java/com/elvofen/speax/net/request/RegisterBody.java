package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.RegisterRequest;

public class RegisterBody extends BaseRequest {
    public String content;
    public long expireTime;
    public boolean isPublic;
    public String title;

    @Override
    protected byte[] encodeBody() {
        RegisterRequest.Builder builder = RegisterRequest.newBuilder();
        // A null or empty title or content leaves that field unset.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContent(content);
        }
        // The flag and expiry are always sent, even when they are false or zero.
        builder.setIsPublic(isPublic);
        builder.setExpireTime(expireTime);
        return ((RegisterRequest) builder.build()).toByteArray();
    }
}
