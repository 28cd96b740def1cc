package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.BlockResponse;

public class BlockRequest extends BaseRequest {
    public int action;
    public String reason;
    public long userId;

    @Override
    protected byte[] encodeBody() {
        BlockResponse.Builder builder = BlockResponse.newBuilder();
        builder.setUserId(userId);
        builder.setAction(action);
        // The reason is passed as given, without the empty check other strings get.
        builder.setReason(reason);
        return ((BlockResponse) builder.build()).toByteArray();
    }
}
