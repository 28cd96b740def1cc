package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.JsonConfigRequest;

public class JsonConfigBody extends BaseRequest {
    public int gender;
    public String nickname;

    @Override
    protected byte[] encodeBody() {
        JsonConfigRequest.Builder builder = JsonConfigRequest.newBuilder();
        // Null and empty both map to "", so the nickname field is always set.
        builder.setNickname(!TextUtils.isEmpty(nickname) ? nickname : "");
        builder.setGender(gender);
        return ((JsonConfigRequest) builder.build()).toByteArray();
    }
}
