package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.StatusUpdateResponse;

public class BlockBody extends BaseRequest {
    public boolean online;
    public long roomId;

    @Override
    protected byte[] encodeBody() {
        StatusUpdateResponse.Builder builder = StatusUpdateResponse.newBuilder();
        // Both fields are always set, so false and zero are sent explicitly.
        builder.setRoomId(roomId);
        builder.setOnline(online);
        return ((StatusUpdateResponse) builder.build()).toByteArray();
    }
}
