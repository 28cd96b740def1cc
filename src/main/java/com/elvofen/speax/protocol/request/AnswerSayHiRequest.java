/*
 * Sends the anchor's reply to a user's say-hi. execute puts the user id and the raw data bytes on
 * the scene's body and starts the scene with itself as listener. onResponse logs the outcome and
 * forwards the error type, code and message to resultCallback.onResponse without reading the
 * reply.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.AnswerSayHiBody;
import com.elvofen.speax.protocol.scene.AnswerSayHiScene;
import com.elvofen.speax.util.AppLog;

/**
 * The anchor answers a say-hi from the user with this id. Nothing is saved locally.
 */
public class AnswerSayHiRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = AnswerSayHiRequest.class.getSimpleName();
    private byte[] data;
    private long userId;
    public AnswerSayHiScene request = new AnswerSayHiScene();

    public AnswerSayHiRequest(long userId, byte[] data) {
        this.userId = userId;
        // The array reference is stored as given, so any change the caller makes to it before
        // execute reaches the body.
        this.data = data;
    }

    @Override
    public int execute() {
        AnswerSayHiBody body = (AnswerSayHiBody) request.buildRequest();
        body.userId = userId;
        body.data = data;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);

        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
