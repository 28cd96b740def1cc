/*
 * Sends a hang-up for a call, given the other user's id, the channel and the call time, and logs
 * the server's base code from the reply. Nothing is stored, and the callback gets the outcome
 * whether or not the reply was read.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.model.CallModels.CallResult;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.HangUpBody;
import com.elvofen.speax.protocol.spec.HangUpScene;
import com.elvofen.speax.util.AppLog;

public class HangUpRequest extends RequestDispatcher implements SceneResponseListener {

	public static final String TAG = HangUpRequest.class.getSimpleName();
	public HangUpScene spec = new HangUpScene();
	private long toUserId;
	private String channel;
	private long callTime;

	public HangUpRequest(long userId, String channel, long callTime) {
		toUserId = userId;
		this.channel = channel;
		this.callTime = callTime;
	}

	@Override
	public int execute() {
		// createRequest gives the scene's own body object, so the fields set on it here are in
		// place before start runs.
		HangUpBody requestSpec = (HangUpBody) spec.createRequest();
		requestSpec.userId = toUserId;
		requestSpec.channel = channel;
		requestSpec.callTime = callTime;

		AppLog.info(TAG + "dispatch toUserId = %s, channel = %s, callTime = %s", toUserId, channel, callTime);
		return super.start(spec, this);
	}

	@Override
	public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
		AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, request);
		// The base code is only logged, not checked, so a nonzero server code still reaches the
		// callback with errType 0.
		if (errType == 0 && request != null) {
			CallResult result = spec.dataSource.result;
			if (result != null && result.hasBase()) {
				AppLog.info(TAG + "end rcode = %s, toUserId = %s, channel = %s, callTime = %s", result.getBase().getCode(), toUserId, channel, callTime);
			}
		}
		this.resultCallback.onResult(errType, errCode, errMsg, this);
	}

	@Override
	public int getType() {
		return spec.getCommandId();
	}
}
