package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.SendGiftBody;
import com.elvofen.speax.protocol.scene.SendGiftScene;
import com.elvofen.speax.util.Log2;

/**
 * Sends a gift message: the sender id goes in conversationId and the receiver id in sendTime.
 */
public class SendGiftRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = SendGiftRequest.class.getSimpleName();
    public int giftType;
    public String giftName;
    public SendGiftScene request = new SendGiftScene();
    public long senderId;
    public long receiverId;

    public SendGiftRequest(long senderId, long receiverId, String giftName) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.giftName = giftName;
    }

    @Override
    public int execute() {
        SendGiftBody dataSource = (SendGiftBody) request.buildRequest();
        dataSource.conversationId = senderId;
        dataSource.sendTime = receiverId;
        // The constructor never sets giftType, so it is 0 unless assigned before execute.
        dataSource.messageType = giftType;
        dataSource.content = giftName;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        Log2.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        // Nothing is stored locally.
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
