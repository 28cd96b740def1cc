package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.WaitAnswerRequest;

public class WaitAnswerBody extends BaseRequest {
    public long friendId;

    @Override
    protected byte[] encodeBody() {
        WaitAnswerRequest.Builder builder = WaitAnswerRequest.newBuilder();
        // friendId is sent as given, zero included.
        builder.setFriendId(friendId);
        return ((WaitAnswerRequest) builder.build()).toByteArray();
    }
}
