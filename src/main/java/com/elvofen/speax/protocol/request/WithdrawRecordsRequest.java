/*
 * Asks for one page of withdrawal records. The page size, mode and cursor given to the constructor
 * are copied into the scene's body, and the scene is started with this object as listener. The
 * reply's error type, code and message then go back unchanged through the result callback.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.WithdrawRecordsBody;
import com.elvofen.speax.protocol.spec.WithdrawRecordsScene;
import com.elvofen.speax.util.AppLog;

public class WithdrawRecordsRequest extends RequestDispatcher implements SceneResponseListener {

	public static final String TAG = WithdrawRecordsRequest.class.getSimpleName();
	public WithdrawRecordsScene spec = new WithdrawRecordsScene();
	public int pageSize;
	public int mode;
	public String cursor;

	public WithdrawRecordsRequest(int pageSize, int mode, String cursor) {
		this.pageSize = pageSize;
		this.mode = mode;
		this.cursor = cursor;
	}

	@Override
	public int execute() {
		// The three fields are written after createRequest returns the body and before start, so
		// they are in place when the scene is sent.
		WithdrawRecordsBody requestSpec = (WithdrawRecordsBody) spec.createRequest();
		requestSpec.pageSize = pageSize;
		requestSpec.mode = mode;
		requestSpec.cursor = cursor;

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
