/*
 * Wraps one feedback message in a FeedbackRequest protobuf.
 */
package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.FeedbackRequest;

public class FeedbackBody extends BaseRequest {
    public String message;

    @Override
    protected byte[] encodeBody() {
        FeedbackRequest.Builder builder = FeedbackRequest.newBuilder();
        // message is set without a check, and protobuf string setters throw a NullPointerException
        // on null.
        builder.setMessage(message);
        return builder.build().toByteArray();
    }
}
