/*
 * Builds a UserIdBody from the scene, puts the reported user's id in it and starts the scene with
 * itself as listener. onResponse logs the outcome and passes it straight to the callback without
 * reading the reply.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.UserIdBody;
import com.elvofen.speax.protocol.scene.ReportUserScene;
import com.elvofen.speax.util.AppLog;

/**
 * Reports the user with this id; nothing is stored here, and the callback reads the result.
 */
public class ReportUserRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = ReportUserRequest.class.getSimpleName();
    public ReportUserScene request = new ReportUserScene();
    /**
     * Private and fixed at construction, so one instance reports one user.
     */
    private long userId;

    public ReportUserRequest(long userId) {
        this.userId = userId;
    }

    @Override
    public int execute() {
        UserIdBody body = (UserIdBody) request.buildRequest();
        body.userId = userId;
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
