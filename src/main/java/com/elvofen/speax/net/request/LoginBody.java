/*
 * Encodes a phone number and an SMS code into a LoginRequest protobuf.
 */
package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.LoginRequest;

public class LoginBody extends BaseRequest {
    public String phone;
    public String smsCode;

    @Override
    protected byte[] encodeBody() {
        LoginRequest.Builder builder = LoginRequest.newBuilder();
        // Each string is set only when non-empty, so a missing value is absent from the body
        // rather than sent as an empty string.
        if (!TextUtils.isEmpty(phone)) {
            builder.setPhone(phone);
        }
        if (!TextUtils.isEmpty(smsCode)) {
            builder.setSmsCode(smsCode);
        }
        return builder.build().toByteArray();
    }
}
