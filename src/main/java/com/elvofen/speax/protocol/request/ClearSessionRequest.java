/*
 * Sends a logout command and, when the server accepts it, ends the local session before reporting
 * the outcome through resultCallback.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.model.CallModels.ClearSessionResult;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.protocol.parser.ClearSessionResponse;
import com.elvofen.speax.protocol.spec.LogoutScene;
import com.elvofen.speax.util.AppLog;

public class ClearSessionRequest extends RequestDispatcher implements SceneResponseListener {

	public static final String TAG = ClearSessionRequest.class.getSimpleName();
	public LogoutScene spec = new LogoutScene();

	public ClearSessionRequest() {

	}

	@Override
	public int execute() {
		// createRequest is called for its effect on the scene; the returned body is not filled in.
		spec.createRequest();

		return super.start(spec, this);
	}

	@Override
	public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
		AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, request);
		if (errType == 0 && request != null) {
			ClearSessionResult result = ((ClearSessionResponse) spec.getResponseParser()).result;
			// The local logout happens only after a successful transport and a base code of 0, so
			// a failed request keeps the user signed in locally.
			if (result != null && result.hasBase() && result.getBase().getCode() == 0) {
				DatabaseManager.getInstance().getSessionTable().logout();
			}
		}
		this.resultCallback.onResult(errType, errCode, errMsg, this);
	}

	@Override
	public int getType() {
		return spec.getCommandId();
	}
}
