/*
 * Receives a request's outcome, with the session id and error details.
 */
package com.elvofen.speax.scene;

public interface SceneResponseListener {

    void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request);
}
