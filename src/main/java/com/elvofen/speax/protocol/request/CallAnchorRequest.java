/*
 * Starts a call to an anchor. execute sets the anchor id on the scene's body and starts the scene
 * with itself as listener. onResponse logs the outcome and forwards the error type, code and
 * message to resultCallback.onResponse, and getType returns the scene's op id.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.CallAnchorBody;
import com.elvofen.speax.protocol.scene.CallAnchorScene;
import com.elvofen.speax.util.AppLog;

/**
 * Calls an anchor.
 */
public class CallAnchorRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = CallAnchorRequest.class.getSimpleName();
    public CallAnchorScene request = new CallAnchorScene();
    private long anchorId;

    public CallAnchorRequest(long anchorId) {
        this.anchorId = anchorId;
    }

    @Override
    public int execute() {
        CallAnchorBody body = (CallAnchorBody) request.buildRequest();
        // The body comes from buildRequest, so that call must come before this assignment.
        body.anchorId = anchorId;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        // The reply body is not read here.
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
