package com.elvofen.speax.protocol.request;

import com.elvofen.speax.proto.messages.LeaveOrderReply;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.protocol.reply.LeaveOrderPayload;
import com.elvofen.speax.protocol.scene.LeaveOrderScene;
import com.elvofen.speax.util.AppLog;

/**
 * The anchor leaves order mode: a request with an empty body. The reply is read, but nothing is
 * done with it beyond the callback.
 */
public class LeaveOrderRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = LeaveOrderRequest.class.getSimpleName();
    /**
     * Public so the caller can read the reply after the callback.
     */
    public LeaveOrderScene request = new LeaveOrderScene();

    @Override
    public int execute() {
        // buildRequest is still called so the scene has a body to send, even though no field is
        // set.
        this.request.buildRequest();
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);

        if (type == 0) {
            if (request != null) {
                // The cast assumes this scene's parser is a LeaveOrderPayload.
                LeaveOrderReply pbResp = ((LeaveOrderPayload) this.request.getResponseParser()).result;
                if (pbResp != null) {
                    // The empty branch gives every reply code the same outcome: only the callback
                    // below.
                    if (pbResp.hasRcode()) {

                    }
                }
            }
        }
        // The callback runs on every path, with the transport values rather than the reply code.
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
