/*
 * Sends a rating of a call. execute copies the user id and score into the body the scene creates
 * and starts it with this object as listener. onResponse logs the outcome and passes the error
 * type, code and message on to the callback unchanged.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.model.CallModels.RateCallResult;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.protocol.parser.RateCallResponse;
import com.elvofen.speax.net.request.RateCallBody;
import com.elvofen.speax.protocol.spec.RateCallScene;
import com.elvofen.speax.util.AppLog;

public class RateCallRequest extends RequestDispatcher implements SceneResponseListener {

	public static final String TAG = RateCallRequest.class.getSimpleName();
	public RateCallScene spec = new RateCallScene();
	private long userId;
	private int score;

	/**
	 * score is stored as given; no range is checked here.
	 */
	public RateCallRequest(long userId, int score) {
		this.userId = userId;
		this.score = score;
	}

	@Override
	public int execute() {
		// The cast holds only if this scene's createRequest returns a RateCallBody; otherwise
		// execute throws ClassCastException.
		RateCallBody requestSpec = (RateCallBody) spec.createRequest();
		requestSpec.userId = userId;
		requestSpec.score = score;
		return super.start(spec, this);
	}

	@Override
	public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
		AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, request);
		if (errType == 0 && request != null) {
			RateCallResult result = ((RateCallResponse) spec.getResponseParser()).result;
			if (result != null && result.hasBase() && result.getBase().getCode() == 0) {
			}
		}
		this.resultCallback.onResult(errType, errCode, errMsg, this);
	}

	@Override
	public int getType() {
		return spec.getCommandId();
	}
}
