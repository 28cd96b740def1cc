package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.FriendResponse;

public class WaitAnswerBody extends BaseRequest {
    public long friendId;

    @Override
    protected byte[] encodeBody() {
        FriendResponse.Builder builder = FriendResponse.newBuilder();
        // friendId is sent as given, zero included.
        builder.setFriendId(friendId);
        return ((FriendResponse) builder.build()).toByteArray();
    }
}
