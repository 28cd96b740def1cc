/*
 * Sends the user-grade scene with no body fields filled in and passes the outcome unchanged to the
 * caller's result callback. execute prepares the scene's request and starts it with this object as
 * listener, which routes the reply to onResponse, and getType reports the scene's command id.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.protocol.spec.UserGradeScene;
import com.elvofen.speax.util.AppLog;

public class UserGradeRequest extends RequestDispatcher implements SceneResponseListener {

	public static final String TAG = UserGradeRequest.class.getSimpleName();
	public UserGradeScene spec = new UserGradeScene();

	public UserGradeRequest() {

	}

	@Override
	public int execute() {
		spec.createRequest();

		return super.start(spec, this);
	}

	@Override
	public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
		AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, request);

		this.resultCallback.onResult(errType, errCode, errMsg, this);
	}

	@Override
	public int getType() {
		return spec.getCommandId();
	}
}
