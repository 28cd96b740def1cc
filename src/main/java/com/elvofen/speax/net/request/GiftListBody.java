package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.AvatarResponse;

public class GiftListBody extends BaseRequest {
    public String avatarUrl;

    @Override
    protected byte[] encodeBody() {
        AvatarResponse.Builder builder = AvatarResponse.newBuilder();
        // Null and empty both map to "", so the avatarUrl field is always set.
        builder.setAvatarUrl(!TextUtils.isEmpty(avatarUrl) ? avatarUrl : "");
        return ((AvatarResponse) builder.build()).toByteArray();
    }
}
