/*
 * Sends the wait-answer scene with the anchor id in its body and returns the outcome to the
 * caller's result callback without reading any reply fields.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.WaitAnswerBody;
import com.elvofen.speax.protocol.spec.WaitAnswerScene;
import com.elvofen.speax.util.AppLog;

/**
 * Asks whether the anchor has answered yet; the calling screen sends it every five seconds while it
 * waits.
 */
public class WaitAnswerRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = WaitAnswerRequest.class.getSimpleName();
    public WaitAnswerScene request = new WaitAnswerScene();
    private long anchorId;

    public WaitAnswerRequest(long anchorId) {
        this.anchorId = anchorId;
    }

    @Override
    public int execute() {
        // anchorId has to be written into the body that the scene's buildRequest returns before
        // start, or the sent body lacks it.
        WaitAnswerBody body = (WaitAnswerBody) request.buildRequest();
        body.anchorId = anchorId;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        // Type, code and message go on as received, with this request as the source so the caller
        // can tell which request finished.
        this.resultCallback.onResult(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
