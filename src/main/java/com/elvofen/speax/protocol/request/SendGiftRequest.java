/*
 * Starts a send-gift scene and hands its response to the result callback without touching local
 * state.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.SendGiftBody;
import com.elvofen.speax.protocol.scene.SendGiftScene;
import com.elvofen.speax.util.AppLog;

/**
 * Sends a gift to the receiver, whose name goes with it.
 */
public class SendGiftRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = SendGiftRequest.class.getSimpleName();
    /**
     * Not set by the constructor, so it is sent as 0 unless the caller assigns it before execute.
     */
    public int giftType;
    public String receiverName;
    public SendGiftScene request = new SendGiftScene();
    public long giftId;
    public long receiverId;

    public SendGiftRequest(long giftId, long receiverId, String receiverName) {
        this.giftId = giftId;
        this.receiverId = receiverId;
        this.receiverName = receiverName;
    }

    @Override
    public int execute() {
        // Copies all four gift fields into the scene's body before start sends it with this object
        // as listener.
        SendGiftBody body = (SendGiftBody) request.buildRequest();
        body.giftId = giftId;
        body.receiverId = receiverId;
        body.giftType = giftType;
        body.receiverName = receiverName;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        // The response is only logged and forwarded, whatever its type or code.
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
