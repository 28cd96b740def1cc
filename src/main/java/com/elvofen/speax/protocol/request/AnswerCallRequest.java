/*
 * Sends the anchor's answer to a caller. execute puts the caller id on the scene's body and starts
 * the scene with itself as listener. onResponse logs the outcome and passes the error type, code
 * and message to resultCallback.onResponse; getType reports the scene's op id.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.UserIdBody;
import com.elvofen.speax.protocol.scene.AnswerCallScene;
import com.elvofen.speax.util.AppLog;

/**
 * The anchor answers a caller. The caller's id goes in the body's userId field.
 */
public class AnswerCallRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = AnswerCallRequest.class.getSimpleName();
    public AnswerCallScene request = new AnswerCallScene();
    private long callerId;

    public AnswerCallRequest(long callerId) {
        this.callerId = callerId;
    }

    @Override
    public int execute() {
        UserIdBody body = (UserIdBody) request.buildRequest();
        // The body is the object buildRequest returns, so that call has to come before this
        // assignment.
        body.userId = callerId;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        // Nothing is read from the reply here.
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
