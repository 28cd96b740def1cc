/*
 * Serializes a room id, a role and a password into a RechargeOrderRequest protobuf and returns the
 * encoded bytes.
 */
package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.RechargeOrderRequest;

public class RechargeOrderBody extends BaseRequest {
    public String password;
    public int role;
    public long roomId;

    @Override
    protected byte[] encodeBody() {
        RechargeOrderRequest.Builder builder = RechargeOrderRequest.newBuilder();
        // roomId and role are set without any check, so zero is sent as given.
        builder.setRoomId(roomId);
        builder.setRole(role);
        // A null password is sent empty.
        builder.setPassword(!TextUtils.isEmpty(password) ? password : "");
        return builder.build().toByteArray();
    }
}
