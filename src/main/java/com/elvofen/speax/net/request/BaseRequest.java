/*
 * Builds the wire bytes for a request. Subclasses supply only the body by overriding encodeBody,
 * and serialize wraps that body in a CommonRequest with a head from PbHeadBuilder.
 */
package com.elvofen.speax.net.request;

import com.google.protobuf.ByteString;
import com.elvofen.speax.protocol.CallModels.CommonRequest;
import com.elvofen.speax.protocol.PbHeadBuilder;

public abstract class BaseRequest {
    public String appVersion;
    public String channel;
    public String deviceId;
    public int sequence;

    /**
     * Defaults to an empty array, so a subclass without its own body still serializes a head and
     * an empty body.
     */
    protected byte[] encodeBody() {
        return new byte[0];
    }

    // Wraps the subclass body together with the common request head.
    public final byte[] serialize() {
        CommonRequest.Builder builder = CommonRequest.newBuilder();
        builder.setHead(PbHeadBuilder.build());
        builder.setBody(ByteString.copyFrom(encodeBody()));
        return builder.build().toByteArray();
    }
}
