package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.BlockResponse;

public class WithdrawBody extends BaseRequest {
    public int action;
    public String reason;
    public long userId;

    @Override
    protected byte[] encodeBody() {
        BlockResponse.Builder builder = BlockResponse.newBuilder();
        builder.setUserId(userId);
        builder.setAction(action);
        // A null reason is sent empty.
        builder.setReason(!TextUtils.isEmpty(reason) ? reason : "");
        return ((BlockResponse) builder.build()).toByteArray();
    }
}
