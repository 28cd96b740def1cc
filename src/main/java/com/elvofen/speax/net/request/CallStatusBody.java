/*
 * Encodes one channel name into a CallStatusRequest protobuf and returns its bytes as the request
 * body; no other field is set.
 */
package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.CallStatusRequest;

public class CallStatusBody extends BaseRequest {
    public String channel;

    @Override
    protected byte[] encodeBody() {
        CallStatusRequest.Builder builder = CallStatusRequest.newBuilder();
        // A null or empty channel gives an empty body.
        if (!TextUtils.isEmpty(channel)) {
            builder.setChannel(channel);
        }
        return builder.build().toByteArray();
    }
}
