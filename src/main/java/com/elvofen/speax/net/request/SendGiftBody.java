package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.MessageResponse;

public class SendGiftBody extends BaseRequest {
    public long conversationId;
    public String content;
    public int messageType;
    public long sendTime;

    @Override
    protected byte[] encodeBody() {
        MessageResponse.Builder builder = MessageResponse.newBuilder();
        // All four fields are always set; content is not checked for null or empty.
        builder.setConversationId(conversationId);
        builder.setMessageType(messageType);
        builder.setSendTime(sendTime);
        builder.setContent(content);
        return ((MessageResponse) builder.build()).toByteArray();
    }
}
