package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.TopicResponse;

public class ChannelKeyBody extends BaseRequest {
    public String topic;

    @Override
    protected byte[] encodeBody() {
        TopicResponse.Builder builder = TopicResponse.newBuilder();
        // A null or empty topic gives an empty body.
        if (!TextUtils.isEmpty(topic)) {
            builder.setTopic(topic);
        }
        return ((TopicResponse) builder.build()).toByteArray();
    }
}
