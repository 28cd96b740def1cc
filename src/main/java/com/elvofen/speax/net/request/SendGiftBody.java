package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.SendGiftRequest;

public class SendGiftBody extends BaseRequest {
    public long giftId;
    public String receiverName;
    public int giftType;
    public long receiverId;

    @Override
    protected byte[] encodeBody() {
        SendGiftRequest.Builder builder = SendGiftRequest.newBuilder();
        // All four fields are always set; receiverName is not checked for null or empty.
        builder.setGiftId(giftId);
        builder.setGiftType(giftType);
        builder.setReceiverId(receiverId);
        // receiverName must be non-null, since the generated setter throws NullPointerException on
        // null; an empty name is still set.
        builder.setReceiverName(receiverName);
        return builder.build().toByteArray();
    }
}
