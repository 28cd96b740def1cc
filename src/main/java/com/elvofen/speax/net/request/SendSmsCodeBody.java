/*
 * Encodes one phone number into a SendSmsCodeRequest protobuf and returns the encoded bytes as the
 * request body.
 */
package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.SendSmsCodeRequest;

public class SendSmsCodeBody extends BaseRequest {
    public String phone;

    @Override
    protected byte[] encodeBody() {
        SendSmsCodeRequest.Builder builder = SendSmsCodeRequest.newBuilder();
        // A null or empty phone gives an empty body.
        if (!TextUtils.isEmpty(phone)) {
            builder.setPhone(phone);
        }
        return builder.build().toByteArray();
    }
}
