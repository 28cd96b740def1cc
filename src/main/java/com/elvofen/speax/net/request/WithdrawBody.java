/*
 * Encodes a user id, an action code and a reason into a WithdrawRequest protobuf.
 */
package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.WithdrawRequest;

public class WithdrawBody extends BaseRequest {
    public int action;
    public String reason;
    public long userId;

    @Override
    protected byte[] encodeBody() {
        WithdrawRequest.Builder builder = WithdrawRequest.newBuilder();
        // The user id and action are always set, so zero values are sent as given.
        builder.setUserId(userId);
        builder.setAction(action);
        // A null reason is sent empty.
        builder.setReason(!TextUtils.isEmpty(reason) ? reason : "");
        return builder.build().toByteArray();
    }
}
