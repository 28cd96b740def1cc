package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.SendGiftRequest;

public class SendGiftBody extends BaseRequest {
    public long conversationId;
    public String content;
    public int messageType;
    public long sendTime;

    @Override
    protected byte[] encodeBody() {
        SendGiftRequest.Builder builder = SendGiftRequest.newBuilder();
        // All four fields are always set; content is not checked for null or empty.
        builder.setConversationId(conversationId);
        builder.setMessageType(messageType);
        builder.setSendTime(sendTime);
        builder.setContent(content);
        return ((SendGiftRequest) builder.build()).toByteArray();
    }
}
