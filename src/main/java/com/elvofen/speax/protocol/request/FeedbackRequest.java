/*
 * Submits feedback text. execute copies the content into the body's message field and starts the
 * scene with itself as listener. onResponse logs the outcome and forwards the error type, code and
 * message to resultCallback.onResult, reading nothing from the reply.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.FeedbackBody;
import com.elvofen.speax.protocol.spec.FeedbackScene;
import com.elvofen.speax.util.AppLog;

/**
 * Sends the user's feedback text.
 */
public class FeedbackRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = FeedbackRequest.class.getSimpleName();
    public FeedbackScene request = new FeedbackScene();
    private String content;

    public FeedbackRequest(String content) {
        this.content = content;
    }

    @Override
    public int execute() {
        FeedbackBody body = (FeedbackBody) request.buildRequest();
        // The text is sent as given, with no check for null or empty.
        body.message = content;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        this.resultCallback.onResult(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
