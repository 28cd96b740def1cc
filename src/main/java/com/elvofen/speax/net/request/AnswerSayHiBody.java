package com.elvofen.speax.net.request;

import com.google.protobuf.ByteString;
import com.elvofen.speax.protocol.CallModels.AnswerSayHiRequest;

public class AnswerSayHiBody extends BaseRequest {
    public byte[] data;
    public long userId;

    @Override
    protected byte[] encodeBody() {
        AnswerSayHiRequest.Builder builder = AnswerSayHiRequest.newBuilder();
        builder.setUserId(userId);
        // A null or zero-length array leaves the data field unset; userId is still sent.
        if (data != null && data.length > 0) {
            // copyFrom copies data, so each encode holds a snapshot of the array as it is at this
            // call.
            builder.setData(ByteString.copyFrom(data));
        }
        return builder.build().toByteArray();
    }
}
