package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.ChatResponse;

public class FeedbackBody extends BaseRequest {
    public String message;

    @Override
    protected byte[] encodeBody() {
        ChatResponse.Builder builder = ChatResponse.newBuilder();
        // The message is passed as given, without an empty check.
        builder.setMessage(message);
        return ((ChatResponse) builder.build()).toByteArray();
    }
}
