/*
 * Asks for the cash list. execute has the scene create its request with no fields set and starts
 * the scene with itself as listener. onResponse logs the outcome and passes the error type, code
 * and message to resultCallback.onResult without reading the reply, and getType reports the
 * scene's command id.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.protocol.spec.CashListScene;
import com.elvofen.speax.util.AppLog;

public class CashListRequest extends RequestDispatcher implements SceneResponseListener {

	public static final String TAG = CashListRequest.class.getSimpleName();
	public CashListScene spec = new CashListScene();

	public CashListRequest() {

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
