/*
 * Asks the server for the newest version. execute builds the scene's request with no fields set
 * and starts the scene with itself as listener. onResponse logs the outcome and forwards the error
 * type, code and message to resultCallback.onResult together with this dispatcher.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.protocol.spec.CheckVersionScene;
import com.elvofen.speax.util.AppLog;

/**
 * Asks for the newest version. enabled is kept for the caller, which shows the server's message
 * only when it is false.
 */
public class CheckVersionRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = CheckVersionRequest.class.getSimpleName();
    public CheckVersionScene request = new CheckVersionScene();
    /**
     * Never sent to the server; the constructor stores it and nothing else here reads it.
     */
    public boolean enabled;

    public CheckVersionRequest(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int execute() {
        request.buildRequest();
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
