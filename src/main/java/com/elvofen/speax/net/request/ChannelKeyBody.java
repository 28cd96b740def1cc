/*
 * Encodes one channel name into a ChannelKeyRequest protobuf and returns the encoded bytes as the
 * request body; the channel is its only field.
 */
package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.ChannelKeyRequest;

public class ChannelKeyBody extends BaseRequest {
    public String channel;

    @Override
    protected byte[] encodeBody() {
        ChannelKeyRequest.Builder builder = ChannelKeyRequest.newBuilder();
        // A null or empty channel gives an empty body.
        if (!TextUtils.isEmpty(channel)) {
            builder.setChannel(channel);
        }
        return builder.build().toByteArray();
    }
}
