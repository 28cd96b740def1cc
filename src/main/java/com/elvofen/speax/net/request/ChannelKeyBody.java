package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.ChannelKeyRequest;

public class ChannelKeyBody extends BaseRequest {
    public String topic;

    @Override
    protected byte[] encodeBody() {
        ChannelKeyRequest.Builder builder = ChannelKeyRequest.newBuilder();
        // A null or empty topic gives an empty body.
        if (!TextUtils.isEmpty(topic)) {
            builder.setTopic(topic);
        }
        return ((ChannelKeyRequest) builder.build()).toByteArray();
    }
}
