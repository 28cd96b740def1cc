/*
 * Encodes a user id, an action code and a remark into a VipOrderRequest protobuf.
 */
package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.VipOrderRequest;

public class VipOrderBody extends BaseRequest {
    public int action;
    public String remark;
    public long userId;

    @Override
    protected byte[] encodeBody() {
        VipOrderRequest.Builder builder = VipOrderRequest.newBuilder();
        // The user id and action are always set, so zero values are sent as given.
        builder.setUserId(userId);
        builder.setAction(action);
        // A null remark is sent empty.
        builder.setRemark(!TextUtils.isEmpty(remark) ? remark : "");
        return builder.build().toByteArray();
    }
}
