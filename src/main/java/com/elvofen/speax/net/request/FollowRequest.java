package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.FollowResponse;

public class FollowRequest extends BaseRequest {
    public int action;
    public String remark;
    public long userId;

    @Override
    protected byte[] encodeBody() {
        FollowResponse.Builder builder = FollowResponse.newBuilder();
        builder.setUserId(userId);
        builder.setAction(action);
        // The remark is passed as given, without the empty check other strings get.
        builder.setRemark(remark);
        return ((FollowResponse) builder.build()).toByteArray();
    }
}
