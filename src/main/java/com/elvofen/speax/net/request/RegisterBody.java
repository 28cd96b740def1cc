package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.RegisterRequest;

/**
 * Same phone and smsCode handling as LoginBody, plus female and anchorId, which default to false
 * and zero when unassigned.
 */
public class RegisterBody extends BaseRequest {
    public String smsCode;
    public long anchorId;
    public boolean female;
    public String phone;

    @Override
    protected byte[] encodeBody() {
        RegisterRequest.Builder builder = RegisterRequest.newBuilder();
        // A null or empty phone or smsCode leaves that field unset.
        if (!TextUtils.isEmpty(phone)) {
            builder.setPhone(phone);
        }
        if (!TextUtils.isEmpty(smsCode)) {
            builder.setSmsCode(smsCode);
        }
        // The flag and the anchor id are always sent, even when they are false or zero.
        builder.setFemale(female);
        builder.setAnchorId(anchorId);
        return builder.build().toByteArray();
    }
}
