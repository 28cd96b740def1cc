/*
 * Packs a phone number and an SMS code into a CheckSmsCodeRequest protobuf and returns the encoded
 * bytes; the two checks are independent, so a body holding only the code is possible.
 */
package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.CheckSmsCodeRequest;

public class CheckSmsCodeBody extends BaseRequest {
    public String smsCode;
    public String phone;

    @Override
    protected byte[] encodeBody() {
        CheckSmsCodeRequest.Builder builder = CheckSmsCodeRequest.newBuilder();
        // A null or empty phone or smsCode leaves that field unset.
        if (!TextUtils.isEmpty(phone)) {
            builder.setPhone(phone);
        }
        if (!TextUtils.isEmpty(smsCode)) {
            builder.setSmsCode(smsCode);
        }
        return builder.build().toByteArray();
    }
}
