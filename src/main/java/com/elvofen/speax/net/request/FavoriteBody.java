package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.MuteResponse;

public class FavoriteBody extends BaseRequest {
    public boolean muted;
    public long userId;

    @Override
    protected byte[] encodeBody() {
        MuteResponse.Builder builder = MuteResponse.newBuilder();
        // Both fields are always set, so false is sent explicitly.
        builder.setUserId(userId);
        builder.setMuted(muted);
        return ((MuteResponse) builder.build()).toByteArray();
    }
}
